/*
 * Dialog button handler that calls SetDataPath.returnPath whichever button was pressed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ConfirmPathDialogListener implements DialogInterface.OnClickListener {

	ConfirmPathDialogListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		setDataPath.returnPath();
	}

	private SetDataPath setDataPath;
}
