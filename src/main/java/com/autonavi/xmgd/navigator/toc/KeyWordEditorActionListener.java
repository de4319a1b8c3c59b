/*
 * Maps the keyboard's Search action onto a click on KeyWord's search button, so both reach the
 * same handler.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class KeyWordEditorActionListener implements TextView.OnEditorActionListener {

	private KeyWord keyWord;
	KeyWordEditorActionListener(KeyWord keyWord)
	{
		this.keyWord=keyWord;
	}
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean flag=false;
		// Other action ids return false, which leaves them to the editor's default behaviour.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {    
			keyWord.searchButton.performClick();    
			flag=true;
		}
		return flag;
	}

}
