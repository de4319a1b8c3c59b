/*
 * Menu entry that switches route simulation on the map screen. With a route present, it sends Map
 * the beginMock action when manage.simulating is false and stopMock when it is true. It then
 * closes the route manager and pushes Map's class name onto HistoryStack. Without a route nothing
 * happens.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class MockMenuItem extends GDRouteManagerMenuItem {
	private RoutesManage manage;
	
	MockMenuItem(RoutesManage manage, String title) {
		super(title);
		
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick() {
		if (manage.routeExists && manage.simulating == false) {                         
			Intent intent = new Intent();
			intent.setClass(manage, com.autonavi.xmgd.navigator.toc.Map.class);
			intent.setAction("com.autonavi.xmgd.toc.action.beginMock");
			manage.startActivity(intent);
			manage.finish();
			HistoryStack.getObject().push(Map.class.getName());
		}
		if (manage.routeExists && manage.simulating) {                      
			Intent intent = new Intent();
			intent.setClass(manage, Map.class);
			intent.setAction("com.autonavi.xmgd.toc.action.stopMock");
			manage.startActivity(intent);
			manage.finish();
			HistoryStack.getObject().push(Map.class.getName());
		}
	}
}
