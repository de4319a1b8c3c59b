/*
 * Dialog button handler that asks for the route to be recalculated. It fires an intent carrying
 * only the recalRoute action, closes the route manager screen and records Map on HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;

final class RecalRouteDialogListener implements DialogInterface.OnClickListener {
	
	private RoutesManage manage;
	
	RecalRouteDialogListener(RoutesManage manage) {
		this.manage = manage;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {                                   
		Intent intent = new Intent();
		// No target class is set, so Android resolves the receiving activity from the action
		// string alone.
		intent.setAction("com.autonavi.xmgd.toc.action.recalRoute");
		manage.startActivity(intent);
		manage.finish();
		HistoryStack.getObject().push(Map.class.getName());
		
	}
}
