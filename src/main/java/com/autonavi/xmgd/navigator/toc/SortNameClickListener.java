/*
 * Passes sort type 1 to SearchAndResult.sortResults when its view is clicked; the activity does
 * everything else.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Sets sort type 1, swaps the sort buttons, and sorts the POIs by car distance.
 */
final class SortNameClickListener implements View.OnClickListener {

	SortNameClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sortResults(1);
	}

	private SearchAndResult activity;
}
