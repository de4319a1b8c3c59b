/*
 * Shows the list panel in place of the result panel, re-sorts the shared POIs with
 * sortByCarDistance, refreshes the adapter and records viewMode 2.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ShowListClickListener implements View.OnClickListener {

	ShowListClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(View v) {
		searchResult.resultPanel.setVisibility(View.GONE);
		searchResult.listPanel.setVisibility(View.VISIBLE);
		SearchManager.getInstance().sortByCarDistance(
				SearchManager.getInstance().getPois());
		searchResult.adapter.notifyDataSetChanged();

		searchResult.viewMode = 2;
	}

	private SearchResult searchResult;
}
