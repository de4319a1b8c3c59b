/*
 * Submit button on GeneralFeedback. It sends the feedback and, on success, shows progress dialog
 * 0, which CancelClickListener can later cancel.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class UpClickListener implements View.OnClickListener {

	private GeneralFeedback feedback;
	UpClickListener(GeneralFeedback feedback)
	{
		this.feedback=feedback;
	}

	public void onClick(View view) {
		// A submit is allowed only when no progress dialog exists or it is not showing, so a
		// second tap during an upload sends nothing.
		if(feedback.progressDialog == null || feedback.progressDialog.isShowing() == false)
		{
			if(GeneralFeedback.submitFeedback(feedback))
			{
				feedback.showDialog(0);
			}
		}
	}

}
