/*
 * Timer callback that resets the activity's verify button once more than 60 seconds have passed
 * since activity.startTime.
 */
package com.autonavi.xmgd.tocustomer;

import com.autonavi.xmgd.networkapp.ITimerListener;

import java.util.Calendar;

/**
 * 计时器回调：超过60秒后重置验证按钮
 *
 */
final class RechargeTimeoutListener implements ITimerListener {
	private RechargeCardActivate activity;
	RechargeTimeoutListener(RechargeCardActivate activity){
	    this.activity = activity;
	}
	@Override
	public final void onTimer() {
	    long currentTime = Calendar.getInstance().getTimeInMillis();
	    // Both values are in milliseconds; at exactly 60000 ms elapsed the button is not reset
	    // yet.
	    if(currentTime - activity.startTime > 60 * 1000){
	        activity.resetVerifyButton();
	    }
	}
}
