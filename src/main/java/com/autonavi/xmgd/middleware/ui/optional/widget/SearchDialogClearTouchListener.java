/*
 * Empties the SearchDialog's text field when a touch is released while the view still reports
 * itself pressed; the event is never consumed.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * SearchDialogClearTouchListener
 *
 */
class SearchDialogClearTouchListener implements View.OnTouchListener {

	final SearchDialog dialog;
	
	SearchDialogClearTouchListener(SearchDialog sd) {
		dialog = sd;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && v.isPressed()) {
			dialog.editText.setText("");
		}
		return false;
	}

}
