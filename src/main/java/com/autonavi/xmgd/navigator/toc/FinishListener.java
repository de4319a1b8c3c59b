/*
 * Finishes the SoftUpdate activity without calling cancel() on the dialog, unlike the Cancel
 * listeners.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	FinishListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		softUpdate.finish();
	}
}
