/*
 * Row click handler. The tapped row's Integer tag selects the entry in menuItems, and the click
 * goes to that entry's onItemClick.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageRowClickListener implements View.OnClickListener {
	private RoutesManage manage;
	
	RoutesManageRowClickListener(RoutesManage manage) {
		this.manage = manage;
	}

	@Override
	public final void onClick(View v) {
		GDRouteManagerMenuItem item = (GDRouteManagerMenuItem)manage.menuItems.get((Integer)v.getTag());
		
		item.onItemClick();
	}
}
