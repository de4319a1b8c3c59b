/*
 * Dialog button listener that opens the ActivateNavigation screen from the PaymentInstruction
 * activity it was built with.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;
import android.content.Intent;

final class ActivateNavigationClickListener
                 implements DialogInterface.OnClickListener {
	private PaymentInstruction activity;
	ActivateNavigationClickListener(PaymentInstruction activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// An explicit intent, so the target is chosen by class rather than by an action.
		Intent activateNavigationIntent = new Intent(activity, ActivateNavigation.class);
		activity.startActivity(activateNavigationIntent);
	}
}
