/*
 * Tracks the result list's position: when scrolling stops, the first visible row becomes both
 * searchResult.firstVisible and SearchManager's selected index. Scroll events that arrive while
 * the list is moving are ignored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {

	ScrollListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 已经停在某个Item上
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Only the idle state is handled, so a fling updates the index once, after it settles.
			searchResult.firstVisible = searchResult.listView
					.getFirstVisiblePosition();
			SearchManager.getInstance().setSelectedIndex(
					searchResult.firstVisible);
		}
	}

	private SearchResult searchResult;
}
