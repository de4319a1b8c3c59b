/*
 * Menu entry that opens the RouteSet screen. It passes manage.pathInfo as the serializable
 * "pathInfo" extra, pushes RouteSet onto HistoryStack before starting it, then closes the route
 * manager. It runs whether or not a route exists.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDRouteManagerMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class RouteSetMenuItem extends GDRouteManagerMenuItem {
	private RoutesManage manage;
	
	RouteSetMenuItem(RoutesManage manage, String title) {
		super(title);
		
		this.manage = manage;
	}
	
	@Override
	public final void onItemClick() {
		Intent intent = new Intent(manage, RouteSet.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pathInfo", manage.pathInfo);
        intent.putExtras(bundle);
        HistoryStack.getObject().push(RouteSet.class.getName());
        manage.startActivity(intent);
        manage.finish();
	}
}
