/*
 * Handles a tap on a search result row: it stops any paging in progress, stores the tapped POI in
 * SearchManager, sends the set-destination action and records the map screen on the history stack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.meltadex.mek.POI;

/**
 * A group click sets that POI as destination and leaves for the map.
 */
final class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {

	GroupClickListener2(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// A page load still in progress is cancelled and its loading footer removed before the
		// screen leaves.
		if (activity.poiLoader.isLoading()) {
			activity.poiLoader.cancelRequest();
			activity.listView.removeFooterView();
		}
		// groupPosition indexes SearchManager's POI array directly, so the rows must follow that
		// array's order.
		POI poi = SearchManager.getInstance().getPois()[groupPosition];
		SearchManager.getInstance().setSelectedPoi(poi);
		Intent intent = new Intent();
		intent.setAction("com.autonavi.xmgd.toc.action.setDest");
		activity.startActivity(intent);
		activity.finish();
		// Pushes the map screen's name onto the stack that goBack reads.
		HistoryStack.getObject().push(Map.class.getName());
		// Returning false leaves the list's default group handling in place.
		return false;
	}

	private SearchAndResult activity;
}
