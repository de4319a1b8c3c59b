/*
 * Handles the keyboard's search action for a SearchBox: the current text is offered to the cache,
 * the adapter is rebuilt if the text was added, and the box's button1 view is clicked.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * SearchBoxEditorActionListener
 *
 */
class SearchBoxEditorActionListener implements TextView.OnEditorActionListener {

	final SearchBox box;
	
	SearchBoxEditorActionListener(SearchBox sb) {
		box = sb;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (box.addToCache(box.editText.getEditableText().toString())) {
				box.setupAdapter();
			}
			box.findViewById(android.R.id.button1).performClick();
			// Only the search action is consumed; other actions return false and keep their
			// default handling.
			ret = true;
		}
		
		return ret;
	}

}
