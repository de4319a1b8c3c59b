/*
 * Dialog button handler with no action; the activity passed to the constructor is neither kept nor
 * used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {

	IgnoreDialogClickListener(SearchResultActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
