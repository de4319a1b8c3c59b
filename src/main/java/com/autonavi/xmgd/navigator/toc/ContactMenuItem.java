/*
 * Menu entry that opens the contact list. It resets the selected index to 0, loads POIs through
 * the activity's content resolver into SearchManager and, if any were loaded, installs a contact
 * adapter, starts SearchResult, pushes it onto the history stack and closes the menu.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.contact.ContactExpandableListAdapter;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;

final class ContactMenuItem extends GDMenuItem {
	private SearchPoi searchPoi;

	ContactMenuItem(SearchPoi searchPoi, String title) {
		super(title);
		this.searchPoi = searchPoi;
	}

	@Override
	public final void onItemClick() {
		SearchManager.getInstance().setSelectedIndex(0);
		ContactExpandableListAdapter adapter = new ContactExpandableListAdapter();
		adapter.setTitleNameId(R.string.title_contact);
		int countPOI = SearchManager.getInstance().loadPois(searchPoi.getContentResolver());

		// With zero POIs the menu stays open and only a no-data toast appears; the new adapter is
		// never installed.
		if (countPOI == 0) {
			App.getApp().showToast(R.string.toast_nodata);
		} else {
			SearchManager.getInstance().setAdapter(adapter);
			Intent intent = new Intent(searchPoi, SearchResult.class);
			searchPoi.startActivity(intent);
			HistoryStack.getObject().push(SearchResult.class.getName());
			searchPoi.finish();
		}
	}
}
