/*
 * Feedback menu entry that opens GeneralFeedback with feedback type 1. It records that screen on
 * the shared HistoryStack and finishes the menu activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class SoftwareFeedbackItem extends GDMenuItem {

	private Feedback feedback;
	SoftwareFeedbackItem(Feedback feedback,String title) {
		super(title);
		this.feedback=feedback;
	}

	@Override
	public void onItemClick() {
		Intent intent=new Intent(feedback,GeneralFeedback.class);
		// CameraFeedbackItem opens the same screen with type 2, so this value selects which kind
		// of feedback the screen handles.
		intent.putExtra("feedback_type",1);
		HistoryStack.getObject().push(GeneralFeedback.class.getName());
		feedback.startActivity(intent);
		feedback.finish();
	}

}
