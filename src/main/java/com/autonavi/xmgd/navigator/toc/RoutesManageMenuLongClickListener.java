/*
 * Long-press handler for menu views. It finds the item through the view's Integer tag, calls
 * onItemLongClick, then returns true so no short click fires.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageMenuLongClickListener implements View.OnLongClickListener {
	private RoutesManage manage;
	
	RoutesManageMenuLongClickListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		GDRouteManagerMenuItem item = (GDRouteManagerMenuItem)manage.menuItems.get((Integer)v.getTag());
		
		item.onItemLongClick();
		return true;
	}
}
