/*
 * Cancel button handler for the photo action dialog; its click adds nothing beyond the dialog
 * closing.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(ImageExplorer activity){
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/* User clicked Cancel */
	}
}
