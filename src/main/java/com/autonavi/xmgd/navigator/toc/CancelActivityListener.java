/*
 * Dialog button handler that cancels the dialog and then finishes the SoftUpdate activity it was
 * built with, whatever button was pressed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelActivityListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	CancelActivityListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		softUpdate.finish();
	}
}
