/*
 * Retry handler that cancels the dialog, then calls performClick() on SoftUpdate's updateButton so
 * that the button's own click listener runs as if it had been tapped.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelRetryClickListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	CancelRetryClickListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		softUpdate.updateButton.performClick();
	}
}
