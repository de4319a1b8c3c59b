/*
 * Dialog button listener that retries by calling enterApp on the Authentication activity it was
 * given.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

final class AuthRetryClickListener
                     implements DialogInterface.OnClickListener {
	
	private Authentication authentication;
	
	AuthRetryClickListener(Authentication activity) {
		authentication = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		authentication.enterApp();
	}
}
