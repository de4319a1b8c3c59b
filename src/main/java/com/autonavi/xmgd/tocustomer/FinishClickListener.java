/*
 * Dialog button listener that finishes the PaymentInstruction activity it holds, closing that
 * screen when the button is pressed.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class FinishClickListener
                 implements DialogInterface.OnClickListener {
	private PaymentInstruction activity;
	FinishClickListener(PaymentInstruction activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
