/*
 * Dialog button listener that restarts authentication through
 * RechargeCardActivate.startAuthentication on the activity it was built with, whichever button was
 * clicked.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

/**
 * 点击后刷新积分信息
 */
final class RechargeDialogRefreshListener implements DialogInterface.OnClickListener {
	private RechargeCardActivate activity;
	RechargeDialogRefreshListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    RechargeCardActivate.startAuthentication(activity);
	}
}
