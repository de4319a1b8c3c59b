/*
 * Negative-button handler for a Feedback dialog; it does nothing, so the dialog simply closes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CallCancelListener implements DialogInterface.OnClickListener {

	CallCancelListener(Feedback feedback)
	{}
	public void onClick(DialogInterface dialog, int which) {

	}

}
