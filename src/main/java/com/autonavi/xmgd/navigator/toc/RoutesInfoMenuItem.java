/*
 * Menu entry that opens the RoutesInfo screen when a route exists. It passes hasRoute, isMock and
 * the serializable pathInfo as extras, all taken from the manager's fields. The activity is
 * started before RoutesInfo is pushed onto HistoryStack, and the manager is finished last. With no
 * route the tap is ignored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class RoutesInfoMenuItem extends GDRouteManagerMenuItem {
	private RoutesManage manage;
	
	RoutesInfoMenuItem(RoutesManage manage, String title) {
		super(title);
		
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick() {
		if (manage.routeExists) {                         //if exist route
			Intent intent = new Intent(manage, com.autonavi.xmgd.navigator.toc.RoutesInfo.class);
	        Bundle bundle = new Bundle();
	        // This extra is always true, since the branch is entered only when routeExists holds.
	        bundle.putBoolean("hasRoute", manage.routeExists);
	        bundle.putBoolean("isMock", manage.simulating);
	        bundle.putSerializable("pathInfo", manage.pathInfo);
	        intent.putExtras(bundle);
	        manage.startActivity(intent);
	        HistoryStack.getObject().push(RoutesInfo.class.getName());
	        manage.finish();
		}
	}
}
