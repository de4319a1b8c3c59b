/*
 * Cancel handler for dialog 2: closes it and discards the pending selection without writing
 * config.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelDialog2Listener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	CancelDialog2Listener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.removeDialog(2);
		// Resetting to -1 makes the next confirm fall back to the owner's stored value.
		owner.selectItem = -1;
	}

}
