/*
 * Dialog button listener that calls sendPayDesc on the AuthHandler singleton and then shows dialog
 * 0 on the activity.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class ResetClickListener
                 implements DialogInterface.OnClickListener {
	
	private PaymentInstruction activity;
	
	ResetClickListener(PaymentInstruction activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		AuthHandler.getInstance().sendPayDesc();
		activity.showDialog(0);
	}
}
