/*
 * Validates the recharge form through checkInput and shows the dialog that matches the returned
 * status.
 */
package com.autonavi.xmgd.tocustomer;

import android.view.View;

/**
 * 根据充值结果显示对应对话框
 */
final class RechargeResultClickListener implements View.OnClickListener {
    private RechargeCardActivate activity;
	RechargeResultClickListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
	    // Status 0 shows dialog 1, -1 shows dialog 2, 2 shows dialog 14; any other value, such as
	    // 1, shows dialog 0.
	    int status = RechargeCardActivate.checkInput(activity);
        if(status==0){
            activity.showDialog(1);
        }else if(status==-1){
            activity.showDialog(2);
        }else if(status==2){
            activity.showDialog(14);
        }else{
            activity.showDialog(0);
        }
	}
}
