/*
 * Confirm-button handler that asks the Feedback activity to start a phone call to a fixed number.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallConfirmListener implements DialogInterface.OnClickListener {

	private Feedback feedback;
	CallConfirmListener(Feedback feedback)
	{
		this.feedback=feedback;
	}
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL dials at once instead of opening the dialer. Android requires the CALL_PHONE
		// permission for this action.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
		feedback.startActivity(intent);
	}

}
