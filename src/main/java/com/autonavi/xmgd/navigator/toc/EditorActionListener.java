/*
 * Lets the keyboard's Search action trigger the same path as tapping GeneralSearch's search
 * button.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

	private GeneralSearch search;
	EditorActionListener(GeneralSearch search)
	{
		this.search=search;
	}

	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean flag=false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {    
			// performClick runs whatever click listener the button has, so both routes stay
			// identical.
			search.searchButton.performClick();    
			flag=true;
		}
		// Returns true only for the Search action, so every other editor action keeps its default
		// handling.
		return flag;
	}
}
