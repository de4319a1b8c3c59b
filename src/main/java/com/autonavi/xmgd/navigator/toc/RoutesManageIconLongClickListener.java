/*
 * Long-press handler for icons. It resolves the menu item from the view's Integer tag, runs its
 * onItemLongClick and returns true, which consumes the press.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageIconLongClickListener implements View.OnLongClickListener {
	private RoutesManage manage;
	
	RoutesManageIconLongClickListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		GDRouteManagerMenuItem item = (GDRouteManagerMenuItem)manage.menuItems.get((Integer)v.getTag());
		
		item.onItemLongClick();
		return true;
	}
}
