/*
 * Menu entry that opens manager dialog 1 only while a route exists; with no route the tap does
 * nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;

final class RoutesManageDialogMenuItem extends GDRouteManagerMenuItem {
	private RoutesManage manage;
	
	RoutesManageDialogMenuItem(RoutesManage manage, String title) {
		super(title);
		
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick() {
		if (manage.routeExists) {
			manage.showDialog(1);
		}
	}
}
