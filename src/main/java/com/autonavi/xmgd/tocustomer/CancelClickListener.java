/*
 * Dialog button listener whose click runs no code; the activity passed to it is not stored.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class CancelClickListener
                 implements DialogInterface.OnClickListener {
	
	CancelClickListener(PaymentInstruction activity) {
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
