/*
 * Confirm button of RoutesInfo dialog 0. It dismisses that dialog first, then calls avoidRoad on
 * the route info screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RoutesInfoConfirmDialogListener implements DialogInterface.OnClickListener {
	
	private RoutesInfo routesInfo;
	
	RoutesInfoConfirmDialogListener(RoutesInfo routesInfo) {	
		this.routesInfo = routesInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		routesInfo.dismissDialog(0);
		routesInfo.avoidRoad();
	}
}
