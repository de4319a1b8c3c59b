/*
 * Retry handler that cancels the dialog and calls SoftUpdate.onUpdateButtonClick() directly,
 * without going through any click listener on updateButton.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelRetryListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	CancelRetryListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		softUpdate.onUpdateButtonClick();
	}
}
