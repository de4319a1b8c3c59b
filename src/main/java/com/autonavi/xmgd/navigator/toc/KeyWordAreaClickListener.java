/*
 * Holds one KeyWord screen and forwards every click on the view it is attached to.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeyWordAreaClickListener implements View.OnClickListener {

	private KeyWord keyWord;
	KeyWordAreaClickListener(KeyWord keyWord)
	{
		this.keyWord=keyWord;
	}

	/**
	 * Opens the area choice through KeyWord.selectArea.
	 */
	public void onClick(View v) {
		keyWord.selectArea();
	}

}
