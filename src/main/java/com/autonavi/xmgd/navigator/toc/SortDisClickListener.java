/*
 * Passes sort type 0 to SearchAndResult.sortResults when its view is clicked; the activity does
 * everything else.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Sets sort type 0, swaps the sort buttons, and sorts the POIs by straight distance.
 */
final class SortDisClickListener implements View.OnClickListener {

	SortDisClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sortResults(0);
	}

	private SearchAndResult activity;
}
