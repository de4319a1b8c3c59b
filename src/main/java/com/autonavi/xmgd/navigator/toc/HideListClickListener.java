/*
 * Shows the result panel in place of the list panel, re-sorts the shared POIs by distance,
 * refreshes the adapter and records viewMode 1.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class HideListClickListener implements View.OnClickListener {

	HideListClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(View v) {
		searchResult.resultPanel.setVisibility(View.VISIBLE);
		searchResult.listPanel.setVisibility(View.GONE);
		SearchManager.getInstance().sortByDistance(
				SearchManager.getInstance().getPois());
		searchResult.adapter.notifyDataSetChanged();

		searchResult.viewMode = 1;
	}

	private SearchResult searchResult;
}
