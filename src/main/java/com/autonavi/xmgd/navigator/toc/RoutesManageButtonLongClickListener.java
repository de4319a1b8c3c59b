/*
 * On a long press of a tagged button, looks up the menu item at the view's Integer tag and calls
 * its onItemLongClick. It returns true, so the event is consumed and no normal click follows.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageButtonLongClickListener implements View.OnLongClickListener {
	private RoutesManage manage;
	
	RoutesManageButtonLongClickListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		GDRouteManagerMenuItem item = (GDRouteManagerMenuItem)manage.menuItems.get((Integer)v.getTag());
		
		item.onItemLongClick();
		return true;
	}
}
