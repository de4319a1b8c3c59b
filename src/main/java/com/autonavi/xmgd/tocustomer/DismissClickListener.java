/*
 * Dialog button listener for Authentication whose click runs no code and which keeps no activity
 * reference.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class DismissClickListener
                 implements DialogInterface.OnClickListener {
	
	DismissClickListener(Authentication activity) {
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}	
}
