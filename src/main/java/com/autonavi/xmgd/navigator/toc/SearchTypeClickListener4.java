/*
 * Sets search type 3 with the net-POI hint on the SearchAndResult screen when its view is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Chooses search type 3 and its input hint.
 */
final class SearchTypeClickListener4 implements View.OnClickListener {

	SearchTypeClickListener4(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chooseSearchType(3, R.string.hint_netpoi);
	}

	private SearchAndResult activity;
}
