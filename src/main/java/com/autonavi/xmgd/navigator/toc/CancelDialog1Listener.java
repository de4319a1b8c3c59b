package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * listener for cancel button click event of selection dialog 1
 */
final class CancelDialog1Listener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	CancelDialog1Listener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// The dialog is removed rather than hidden, so it is rebuilt on next open; the selection
		// is cleared.
		owner.removeDialog(1);
		owner.selectItem = -1;
	}

}
