/*
 * Feedback menu entry that opens the FeedbackHistory screen, records it on the shared
 * HistoryStack, and closes the menu activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class HistoryFeedbackItem extends GDMenuItem {

	private Feedback feedback;
	HistoryFeedbackItem(Feedback feedback,String title) {
		super(title);
		this.feedback=feedback;
	}

	@Override
	public void onItemClick() {
		Intent intent=new Intent(feedback,FeedbackHistory.class);
		feedback.startActivity(intent);
		// Here the screen is pushed after startActivity, while the other feedback items push
		// before it.
		HistoryStack.getObject().push(FeedbackHistory.class.getName());
		feedback.finish();
	}

}
