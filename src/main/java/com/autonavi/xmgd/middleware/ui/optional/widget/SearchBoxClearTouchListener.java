/*
 * Empties the SearchBox's text field when a touch that began on this view is released.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * SearchBoxClearTouchListener
 *
 */
class SearchBoxClearTouchListener implements View.OnTouchListener {

	final SearchBox box;
	/**
	 * Set on ACTION_DOWN, so only an UP that follows a DOWN clears the text.
	 */
	private boolean touchDown;
	
	SearchBoxClearTouchListener(SearchBox sb) {
		box = sb;
		touchDown = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		} else if (action == MotionEvent.ACTION_UP && touchDown) {
			box.editText.setText("");
			touchDown = false;
		}
		// False leaves the event unconsumed, so the view's own press and click handling still run.
		return false;
	}

}
