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
		activity.searchType = 3;
		activity.searchInput.setHint(R.string.hint_netpoi);
		activity.restartInput();
	}

	private SearchAndResult activity;
}
