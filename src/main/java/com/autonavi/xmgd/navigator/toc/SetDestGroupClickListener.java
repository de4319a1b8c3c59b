/*
 * Makes the tapped result the destination. Listeners are unregistered, any load in progress is
 * cancelled and its footer removed, the POI becomes SearchManager's selected POI, and the
 * set-destination action is started before the activity finishes and Map is pushed onto the
 * history stack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.meltadex.mek.POI;

final class SetDestGroupClickListener implements ExpandableListView.OnGroupClickListener {

	SetDestGroupClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		activity.unregisterListeners();
		if (activity.dataLoader.isLoading()) {
			activity.dataLoader.cancelRequest();
			activity.listView.removeFooterView();
		}
		// groupPosition indexes the shared POI array directly, so the groups must mirror that
		// array's order.
		POI poi = SearchManager.getInstance().getPois()[groupPosition];
		SearchManager.getInstance().setSelectedPoi(poi);
		Intent intent = new Intent();
		intent.setAction("com.autonavi.xmgd.toc.action.setDest");
		activity.startActivity(intent);
		activity.finish();
		HistoryStack.getObject().push(Map.class.getName());
		return false;
	}

	private SearchResultActivity activity;
}
