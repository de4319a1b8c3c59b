/*
 * Get-verify-code button: checks the phone number's length, then records the number, disables the
 * button and asks AuthHandler to send a code to it.
 */
package com.autonavi.xmgd.tocustomer;

import android.view.View;

import com.autonavi.xmgd.navigator.toc.R;

/**
 * “获取验证码”按钮
 */
final class RechargeVerifyCodeClickListener implements View.OnClickListener {
	private RechargeCardActivate activity;
	
	RechargeVerifyCodeClickListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
	    String phoneValue = activity.phoneEdit.getText().toString();
        // Only the length is checked: fewer than 11 characters shows dialog 7 and sends nothing,
        // while longer input passes.
        if(phoneValue==null||phoneValue.length()<11){
            activity.showDialog(7);
            return;
        }else{
        	activity.lastPhoneNumber = phoneValue;
            activity.getVerifyButton.setText(R.string.verifyNumberSend);
            activity.getVerifyButton.setEnabled(false);
            RechargeCardActivate.disableGetVerify(activity, false);
            AuthHandler.getInstance().sendPhoneNum(activity.phoneEdit.getText().toString());
        }
	}
}
