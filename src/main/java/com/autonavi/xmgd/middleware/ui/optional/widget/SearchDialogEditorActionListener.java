/*
 * Turns the keyboard's search action in a SearchDialog into a click on its button1 view and
 * reports it as handled; other actions return false for default handling.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * SearchDialogEditorActionListener
 *
 */
class SearchDialogEditorActionListener implements
		TextView.OnEditorActionListener {

	final SearchDialog dialog;
	
	SearchDialogEditorActionListener(SearchDialog sd) {
		dialog = sd;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			dialog.findViewById(android.R.id.button1).performClick();
			ret = true;
		}
		
		return ret;
	}

}
