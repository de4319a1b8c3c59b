/*
 * Opens the detail screen for a tapped result group. The tapped POI becomes SearchManager's
 * selected index and selected POI, and a bundle holding that POI and the adapter's operator list
 * is pushed onto SearchManager. PoiDetail is then recorded in the history stack and started, and
 * this screen finishes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.HistoryStack;
import com.meltadex.mek.POI;

final class DetailGroupClickListener implements ExpandableListView.OnGroupClickListener {

	DetailGroupClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		SearchManager.getInstance().setSelectedIndex(groupPosition);
		POI[] pois = SearchManager.getInstance().getPois();
		// groupPosition indexes the shared POI array directly, so the list's groups must stay in
		// that array's order.
		SearchManager.getInstance().setSelectedPoi(pois[groupPosition]);

		Bundle bundle = new Bundle();
		bundle.putSerializable("poi", pois[groupPosition]);
		bundle.putSerializable("IPoiOperator", searchResult.adapter
				.getPoiOperatorList());
		SearchManager.getInstance().pushBundle(bundle);

		Intent intent = new Intent(searchResult, PoiDetail.class);
		HistoryStack.getObject().push(PoiDetail.class.getName());
		searchResult.startActivity(intent);
		searchResult.finish();
		// Returning false leaves the default expand handling to the list, even though the activity
		// is already finishing.
		return false;
	}

	private SearchResult searchResult;
}
