/*
 * On click, dismisses dialog id 0 on the search result screen and then cancels that screen's
 * pending request.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CancelRequestClickListener implements View.OnClickListener {

	CancelRequestClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(View v) {
		searchResult.dismissDialog(0);
		searchResult.request.cancelRequest();
	}

	private SearchResult searchResult;
}
