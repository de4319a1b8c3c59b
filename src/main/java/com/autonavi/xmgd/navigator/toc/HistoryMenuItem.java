/*
 * Menu entry that resets the selected index, loads history into SearchManager, installs a history
 * list adapter, then starts SearchResult, records it in the history stack and closes the menu. It
 * follows the same steps as the favorites entry, with a different adapter, title and loaded data.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryExpandableListAdapter;
import com.autonavi.xmgd.controls.HistoryStack;

final class HistoryMenuItem extends GDMenuItem {
	private SearchPoi searchPoi;

	HistoryMenuItem(SearchPoi searchPoi, String title) {
		super(title);
		this.searchPoi = searchPoi;
	}

	@Override
	public final void onItemClick() {
		SearchManager.getInstance().setSelectedIndex(0);
		HistoryExpandableListAdapter adapter = new HistoryExpandableListAdapter();
		adapter.setTitleNameId(R.string.title_name_history);

		SearchManager.getInstance().loadHistory();
		SearchManager.getInstance().setAdapter(adapter);
		Intent intent = new Intent(searchPoi, SearchResult.class);
		searchPoi.startActivity(intent);
		HistoryStack.getObject().push(SearchResult.class.getName());
		searchPoi.finish();
	}

}
