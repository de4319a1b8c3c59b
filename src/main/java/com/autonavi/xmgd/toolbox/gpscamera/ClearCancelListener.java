/*
 * Negative button handler for the clear-all confirmation; clicking it leaves the photos untouched.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {

	ClearCancelListener(ImageExplorer activity){
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/* User clicked Cancel */
	}

}
