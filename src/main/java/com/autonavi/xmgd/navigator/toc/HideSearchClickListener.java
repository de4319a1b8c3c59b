/*
 * Calls SearchAndResult.hideSearchBox, then shows the show button and removes the hide button from
 * the layout, so only one of the pair is visible.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Hides the search box and the keyboard, and swaps the show/hide title buttons.
 */
final class HideSearchClickListener implements View.OnClickListener {

	HideSearchClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideSearchBox();
		activity.showButton.setVisibility(View.VISIBLE);
		activity.hideButton.setVisibility(View.GONE);
	}

	private SearchAndResult activity;
}
