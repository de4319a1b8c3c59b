package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeyWordClickListener implements View.OnClickListener {

	private KeyWord keyWord;
	KeyWordClickListener(KeyWord keyWord)
	{
		this.keyWord=keyWord;
	}

	/**
	 * Opens the area choice through KeyWord.showAreaDialog.
	 */
	public void onClick(View v) {
		keyWord.showAreaDialog();
	}

}
