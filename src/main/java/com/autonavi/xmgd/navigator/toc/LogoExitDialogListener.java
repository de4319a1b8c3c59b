/*
 * Dialog button on the Logo screen that closes dialog 0 and then finishes the activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class LogoExitDialogListener implements DialogInterface.OnClickListener {

	private Logo logo;
	LogoExitDialogListener(Logo logo)
	{
		this.logo=logo;
	}
	public void onClick(DialogInterface dialog, int which) {
		logo.dismissDialog(0);
		logo.finish();
	}
}
