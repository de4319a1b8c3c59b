/*
 * Switches the result screen to distance sorting: sortType becomes 0, the name-sort button is
 * shown in place of the distance one, and the shared POIs are re-sorted by distance and redrawn.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class HideListButtonListener implements View.OnClickListener {

	HideListButtonListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sortType = 0;
		activity.sortNameButton.setVisibility(View.VISIBLE);
		activity.sortDisButton.setVisibility(View.GONE);
		SearchManager.getInstance().sortByDistance(
				SearchManager.getInstance().getPois());
		activity.poiAdapter.notifyDataSetChanged();
	}

	private SearchResultActivity activity;
}
