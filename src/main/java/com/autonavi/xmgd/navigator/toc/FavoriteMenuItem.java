/*
 * Menu entry that resets the selected index, loads favorites into SearchManager, installs a
 * favorite list adapter, then starts SearchResult, records it in the history stack and closes the
 * menu. It switches screens without checking whether any favorites were loaded.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.FavoriteExpandableListAdapter;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class FavoriteMenuItem extends GDMenuItem {
	private SearchPoi searchPoi;

	FavoriteMenuItem(SearchPoi searchPoi, String title) {
		super(title);
		this.searchPoi = searchPoi;
	}

	@Override
	public final void onItemClick() {
		SearchManager.getInstance().setSelectedIndex(0);
		FavoriteExpandableListAdapter adapter = new FavoriteExpandableListAdapter();
		adapter.setTitleNameId(R.string.title_name_favorite);

		SearchManager.getInstance().loadFavorites();
		SearchManager.getInstance().setAdapter(adapter);
		Intent intent = new Intent(searchPoi, SearchResult.class);
		searchPoi.startActivity(intent);
		HistoryStack.getObject().push(SearchResult.class.getName());
		searchPoi.finish();
	}

}
