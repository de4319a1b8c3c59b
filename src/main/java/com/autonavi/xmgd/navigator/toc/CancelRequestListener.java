/*
 * Cancel button for FeedbackDetail's loading dialog. It closes dialog 0, cancels the HTTP request
 * stored in requestId, and then backs out of the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class CancelRequestListener implements View.OnClickListener {
	private FeedbackDetail detail;
	CancelRequestListener(FeedbackDetail detail)
	{
		this.detail=detail;
	}
	public void onClick(View view) {
		detail.dismissDialog(0);
		HTTPService.getService().cancelRequest(detail.requestId);
		// Sends Back as a down-then-up pair, so the activity reacts as it would to a real Back
		// key.
		KeyEvent eventdown = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		detail.dispatchKeyEvent(eventdown);
		KeyEvent eventup = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		detail.dispatchKeyEvent(eventup);
	}

}
