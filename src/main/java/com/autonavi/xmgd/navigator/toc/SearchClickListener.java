/*
 * On a click, hands the stored GeneralSearch to GeneralSearch.startSearch, which runs the search.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	private GeneralSearch search;
	SearchClickListener(GeneralSearch search)
	{
		this.search=search;
	}

	public void onClick(View v) {
		GeneralSearch.startSearch(search);
	}

}
