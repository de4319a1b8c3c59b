/*
 * Confirm button for clearing a feedback history group, using the category that
 * FeedbackGroupClearListener stored in requestType.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

	private FeedbackHistory history;
	ClearConfirmListener(FeedbackHistory history)
	{
		this.history=history;
	}
	public void onClick(DialogInterface dialog, int which) {
		// Dialogs switch from confirmation (0) to progress (1) only when submitClearRequest
		// reports that the request was sent.
		if(FeedbackHistory.submitClearRequest(history, history.requestType))
		{
			history.dismissDialog(0);
			history.showDialog(1);
		}
	}
}
