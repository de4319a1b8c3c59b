/*
 * Cancel button for GeneralFeedback's progress dialog. It closes dialog 0 (the one UpClickListener
 * opens) and cancels the request whose id is held in upRequestId.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class CancelClickListener implements View.OnClickListener {

	private GeneralFeedback feedback;
	CancelClickListener(GeneralFeedback feedback)
	{
		this.feedback=feedback;
	}
	public void onClick(View v) {
		feedback.dismissDialog(0);
		HTTPService.getService().cancelRequest(feedback.upRequestId);
	}

}
