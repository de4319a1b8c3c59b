/*
 * Submit button for the KeyWord screen; a click delegates the whole search to the screen itself.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeyWordSubmitListener implements View.OnClickListener {
	private KeyWord keyWord;
	KeyWordSubmitListener(KeyWord keyWord)
	{
		this.keyWord=keyWord;
	}
	/**
	 * Starts the search through KeyWord.searchKeyword.
	 */
	public void onClick(View v) {
		keyWord.searchKeyword();
	}
}
