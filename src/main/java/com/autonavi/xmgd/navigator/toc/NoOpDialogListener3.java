/*
 * Dialog click listener with an empty body; the owner passed in is not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class NoOpDialogListener3 implements
		android.content.DialogInterface.OnClickListener {

	NoOpDialogListener3(SystemConfig owner) {
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

	}
}
