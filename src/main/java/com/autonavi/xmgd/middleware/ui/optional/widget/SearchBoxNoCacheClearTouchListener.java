/*
 * Empties the SearchBoxNoCache text field when a touch that began on this view is released.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.MotionEvent;
import android.view.View;

class SearchBoxNoCacheClearTouchListener implements View.OnTouchListener {

	final SearchBoxNoCache cache;
	/**
	 * Set on ACTION_DOWN, so only an UP that follows a DOWN clears the text.
	 */
	private boolean touchDown;
	
	SearchBoxNoCacheClearTouchListener(SearchBoxNoCache sb) {
		cache = sb;
		touchDown = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		} else if (action == MotionEvent.ACTION_UP && touchDown) {
			cache.editText.setText("");
			touchDown = false;
		}
		// False keeps the view's normal touch and click handling running.
		return false;
	}

}
