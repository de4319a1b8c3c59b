/*
 * When a touch that began on this view is released, offers the SearchBox's current text to its
 * cache and rebuilds the adapter if the text was added.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * SearchBoxTouchListener
 *
 */
class SearchBoxTouchListener implements View.OnTouchListener {

	final SearchBox box;
	private boolean touchDown;
	
	SearchBoxTouchListener(SearchBox sb) {
		box = sb;
		touchDown = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		} else if (action == MotionEvent.ACTION_UP && touchDown) {
			if (box.addToCache(box.editText.getEditableText().toString())) {
				box.setupAdapter();
			}
		}
		// False leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

}
