/*
 * Forwards a click to SearchResultActivity.restartSearch, ignoring which view was clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.restartSearch();
	}

	private SearchResultActivity activity;
}
