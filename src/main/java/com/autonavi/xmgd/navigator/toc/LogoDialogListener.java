/*
 * Dialog button on the Logo screen that closes dialog 1 and finishes the activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class LogoDialogListener implements DialogInterface.OnClickListener {

	private Logo logo;
	LogoDialogListener(Logo logo)
	{
		this.logo=logo;
	}

	public void onClick(DialogInterface dialog, int which) {
		logo.dismissDialog(1);
		logo.finish();
	}

}
