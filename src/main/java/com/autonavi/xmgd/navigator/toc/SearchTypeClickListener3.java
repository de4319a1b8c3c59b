/*
 * Sets search type 2 with the crossing hint on the SearchAndResult screen when its view is
 * clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Chooses search type 2 and its input hint.
 */
final class SearchTypeClickListener3 implements View.OnClickListener {

	SearchTypeClickListener3(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chooseSearchType(2, R.string.hint_cross);
	}

	private SearchAndResult activity;
}
