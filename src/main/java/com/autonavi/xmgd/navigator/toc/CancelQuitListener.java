/*
 * Closes the dialog with cancel() and finishes the SoftUpdate activity; every button it is
 * attached to therefore does the same.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelQuitListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	CancelQuitListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		softUpdate.finish();
	}
}
