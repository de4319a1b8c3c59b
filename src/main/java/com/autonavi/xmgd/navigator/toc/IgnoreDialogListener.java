/*
 * No-op click handler; the SoftUpdate passed in is neither stored nor used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {
	IgnoreDialogListener(SoftUpdate softUpdate) {
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
}
