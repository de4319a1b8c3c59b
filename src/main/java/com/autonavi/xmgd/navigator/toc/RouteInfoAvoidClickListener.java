/*
 * Copies the tapped row's position, set as the button tag by RouteInfoAdapter, into
 * routesInfo.avoidPosition, then opens RoutesInfo's dialog 0.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RouteInfoAvoidClickListener implements View.OnClickListener {
	
	private RouteInfoAdapter adapter;
			
	RouteInfoAvoidClickListener(RouteInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.routesInfo.avoidPosition = (Integer)v.getTag();
		adapter.routesInfo.showDialog(0);
	}
}
