/*
 * Opens the suggestion drop-down of KeyWord's keyword field when the attached view is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeyWordDropDownListener implements View.OnClickListener {
	private KeyWord keyWord;
	KeyWordDropDownListener(KeyWord keyWord)
	{
		this.keyWord=keyWord;
	}
	public void onClick(View v) {
		keyWord.keywordEdit.showDropDown();
	}
}
