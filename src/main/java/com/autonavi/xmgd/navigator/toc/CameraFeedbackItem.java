/*
 * Feedback menu entry that opens GeneralFeedback with feedback type 2. It records that screen on
 * the shared HistoryStack and closes the menu activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class CameraFeedbackItem extends GDMenuItem {

	private Feedback feedback;
	CameraFeedbackItem(Feedback feedback,String title) {
		super(title);
		this.feedback=feedback;
	}

	@Override
	public void onItemClick() {
		Intent intent=new Intent(feedback,GeneralFeedback.class);
		// SoftwareFeedbackItem opens the same screen with type 1, so this extra is the only thing
		// that tells the two entries apart.
		intent.putExtra("feedback_type",2);
		HistoryStack.getObject().push(GeneralFeedback.class.getName());
		feedback.startActivity(intent);
		// Finishing Feedback leaves GeneralFeedback in its place, with HistoryStack recording the
		// way back.
		feedback.finish();
	}

}
