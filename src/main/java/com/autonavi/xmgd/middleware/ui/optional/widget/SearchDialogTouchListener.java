/*
 * When a touch is released while the view is still pressed, offers the SearchDialog's current text
 * to its cache and rebuilds the adapter if it was added; the event is not consumed.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * SearchDialogTouchListener
 *
 */
class SearchDialogTouchListener implements View.OnTouchListener {

	final SearchDialog dialog;
	
	SearchDialogTouchListener(SearchDialog sd) {
		dialog = sd;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && v.isPressed()) {
			if (dialog.addToCache(dialog.editText.getEditableText().toString())) {
				dialog.setupAdapter();
			}
		}
		return false;
	}

}
