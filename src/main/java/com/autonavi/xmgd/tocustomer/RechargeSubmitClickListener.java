/*
 * Submit button: discards dialog 0, shows dialog 3, then sends the pay request with the form
 * fields and a fixed amount of 50.
 */
package com.autonavi.xmgd.tocustomer;

import android.view.View;

/**
 * 发送充值请求
 */
final class RechargeSubmitClickListener implements View.OnClickListener {
    private RechargeCardActivate activity;
	RechargeSubmitClickListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
	    // removeDialog discards dialog 0, so the next showDialog(0) builds it again.
	    activity.removeDialog(0);
        activity.showDialog(3);
        AuthHandler.getInstance().sendPayRequest(activity.phoneEdit.getText().toString()
                , activity.verifyEdit.getText().toString(), String.valueOf(50)
                , activity.cardEdit.getText().toString(), activity.passwordEdit.getText().toString());
	}

}
