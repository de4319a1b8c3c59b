/*
 * Sets search type 1 with the door-address hint on the SearchAndResult screen when its view is
 * clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Chooses search type 1 and its input hint.
 */
final class SearchTypeClickListener2 implements View.OnClickListener {

	SearchTypeClickListener2(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chooseSearchType(1, R.string.hint_dooraddress);
	}

	private SearchAndResult activity;
}
