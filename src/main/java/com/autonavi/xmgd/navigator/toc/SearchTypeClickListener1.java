/*
 * Sets search type 0 with the general-search hint on the SearchAndResult screen when its view is
 * clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Chooses search type 0 and its input hint.
 */
final class SearchTypeClickListener1 implements View.OnClickListener {

	SearchTypeClickListener1(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chooseSearchType(0, R.string.hint_generalsearch);
	}

	private SearchAndResult activity;
}
