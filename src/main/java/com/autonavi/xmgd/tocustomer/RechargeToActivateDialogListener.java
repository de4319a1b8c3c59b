/*
 * Dialog button that opens ActivateNavigation with an explicit intent; the listener does not
 * finish the recharge activity.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 跳转到激活界面
 */
final class RechargeToActivateDialogListener implements DialogInterface.OnClickListener {
	private RechargeCardActivate activity;
	RechargeToActivateDialogListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    Intent activationIntent = new Intent(activity, ActivateNavigation.class);
        activity.startActivity(activationIntent);
	}
}
