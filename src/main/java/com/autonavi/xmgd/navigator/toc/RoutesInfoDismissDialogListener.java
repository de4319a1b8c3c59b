/*
 * Cancel-style handler: it closes RoutesInfo dialog 0 and does nothing else, so no road is avoided
 * through it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RoutesInfoDismissDialogListener implements DialogInterface.OnClickListener {
	
	private RoutesInfo routesInfo;
	
	RoutesInfoDismissDialogListener(RoutesInfo routesInfo) {
		this.routesInfo = routesInfo;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		routesInfo.dismissDialog(0);
	}
}
