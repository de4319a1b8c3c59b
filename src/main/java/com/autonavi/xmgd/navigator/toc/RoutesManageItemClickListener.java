/*
 * List-level click handler. The ListView position indexes menuItems directly, and the item's own
 * onItemClick decides what happens, so adapter order and list order must agree. Rows the adapter
 * marks clickable do not reach it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageItemClickListener implements AdapterView.OnItemClickListener {
	
	private RoutesManage manage;
	
	RoutesManageItemClickListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GDRouteManagerMenuItem item = (GDRouteManagerMenuItem)manage.menuItems.get(position);
		
		item.onItemClick();
	}
}
