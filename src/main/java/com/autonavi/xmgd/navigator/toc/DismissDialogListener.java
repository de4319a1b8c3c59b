/*
 * Click handler that does nothing; the SoftUpdate argument is accepted but not stored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(SoftUpdate softUpdate) {
	}
	public final void onClick(DialogInterface dialog, int which) {
	}
}
