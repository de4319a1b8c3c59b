/*
 * Click listener that opens the RechargeCardActivate screen by explicit intent from the
 * PaymentInstruction activity it holds.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.Intent;
import android.view.View;

final class RechargeClickListener
                 implements View.OnClickListener {
	private PaymentInstruction activity;
	
	RechargeClickListener(PaymentInstruction activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Intent chargeCardIntent = new Intent(activity, RechargeCardActivate.class);
		activity.startActivity(chargeCardIntent);
	}
}
