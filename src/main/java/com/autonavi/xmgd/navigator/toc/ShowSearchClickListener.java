/*
 * Opens the search box of SearchAndResult on click and then hides showButton and shows hideButton,
 * so only the closing button is offered.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Shows the search box and swaps the show/hide title buttons.
 */
final class ShowSearchClickListener implements View.OnClickListener {

	ShowSearchClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showSearchBox();
		activity.showButton.setVisibility(View.GONE);
		activity.hideButton.setVisibility(View.VISIBLE);
	}

	private SearchAndResult activity;
}
