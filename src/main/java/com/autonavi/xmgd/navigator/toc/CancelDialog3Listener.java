package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * listener for cancel button click event for theme selection dialog
 */
final class CancelDialog3Listener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	CancelDialog3Listener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Removes dialog 3 and discards the pending choice.
		owner.removeDialog(3);
		owner.selectItem = -1;
	}
}
