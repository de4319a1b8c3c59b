/*
 * Starts a search in SearchAndResult for the radio type currently chosen. The keyboard is hidden
 * first, and the searched type is copied into currentSearchType.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * Runs the search of the chosen type: 0 keyword, 1 door address, 2 crossing, 3 network POI.
 */
final class SearchButtonClickListener implements View.OnClickListener {

	SearchButtonClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideKeyboard();
		// currentSearchType keeps the type of the search that ran, while searchType follows the
		// radio.
		activity.currentSearchType = activity.searchType;
		// Only the network search pages its results in, as when the screen opens in that type.
		activity.listView.setIsNeedLoading(activity.searchType == 3);
		switch (activity.searchType) {
		case 0:
			activity.searchByKeyword();
			break;
		case 1:
			activity.searchByDoorAddress();
			break;
		case 2:
			activity.searchByCross();
			break;
		case 3:
			activity.searchNetPoi();
			break;
		// Any other type only hides the keyboard and sets the loading flag.
		default:
			break;
		}
	}

	private SearchAndResult activity;
}
