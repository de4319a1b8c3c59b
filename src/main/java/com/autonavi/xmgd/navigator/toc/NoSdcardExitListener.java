/*
 * Dialog button handler: dismisses dialog 0 on the given Start, then calls its finish().
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class NoSdcardExitListener implements DialogInterface.OnClickListener {
	private Start start;

	NoSdcardExitListener(Start start) {
		this.start = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		start.dismissDialog(0);
		start.finish();
	}
}
