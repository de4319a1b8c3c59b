/*
 * On click, dismisses dialog id 1 on the search result screen and then cancels that screen's
 * pending request.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

	CancelDialogClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(View v) {
		searchResult.dismissDialog(1);
		searchResult.request.cancelRequest();
	}

	private SearchResult searchResult;
}
