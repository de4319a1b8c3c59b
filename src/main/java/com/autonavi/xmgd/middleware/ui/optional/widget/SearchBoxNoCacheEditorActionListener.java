/*
 * Turns the keyboard's search action on a SearchBoxNoCache into a click on its button1 view,
 * without touching any cache.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchBoxNoCacheEditorActionListener implements TextView.OnEditorActionListener {

	final SearchBoxNoCache cache;
	
	SearchBoxNoCacheEditorActionListener(SearchBoxNoCache sb) {
		cache = sb;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			cache.findViewById(android.R.id.button1).performClick();
			// True consumes the search action; any other actionId returns false and keeps the
			// default behaviour.
			ret = true;
		}
		
		return ret;
	}

}
