/*
 * Cancel button on FeedbackHistory's progress dialog. It closes dialog 1, cancels the pending HTTP
 * request by its id, then leaves the screen by simulating a Back press.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class CancelButtonListener implements View.OnClickListener {
	private FeedbackHistory history;
	
	CancelButtonListener(FeedbackHistory history)
	{
		this.history=history;
	}
	public void onClick(View v) {
		history.dismissDialog(1);
		HTTPService.getService().cancelRequest(history.upRequestId);
		
		// Sends a full down-then-up pair, so the activity's key handling sees one complete Back
		// press.
		KeyEvent eventdown = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		history.dispatchKeyEvent(eventdown);
		KeyEvent eventup = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		history.dispatchKeyEvent(eventup);
	}

}
