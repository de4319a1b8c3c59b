/*
 * Opens the suggestion drop-down of GeneralSearch's keyword field when the attached view is
 * clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeywordClickListener implements View.OnClickListener {

	private GeneralSearch search;
	KeywordClickListener(GeneralSearch search)
	{
		this.search=search;
	}

	public void onClick(View v) {
		search.keywordEdit.showDropDown();
	}

}
