/*
 * Confirm button of a dialog: sends the pay order built from the activity's form fields and its
 * stored orderNo and resultCode, then shows dialog 3.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

/**
 * 提交充值订单
 *
 */
final class RechargeConfirmDialogListener implements DialogInterface.OnClickListener {
	private RechargeCardActivate activity;
	RechargeConfirmDialogListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    // The amount is always the string "50", the same value RechargeSubmitClickListener sends.
	    AuthHandler.getInstance().sendPayOrder(activity.phoneEdit.getText().toString(),
                activity.verifyEdit.getText().toString(), String.valueOf(50),
                activity.cardEdit.getText().toString(), activity.passwordEdit.getText().toString(),
                activity.orderNo,activity.resultCode);
        activity.showDialog(3);
	}
}
