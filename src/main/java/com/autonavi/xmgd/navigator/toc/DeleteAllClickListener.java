/*
 * Confirm handler that deletes every POI in the current result list and reports failure in a
 * toast.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;
import com.meltadex.mek.POI;

final class DeleteAllClickListener implements DialogInterface.OnClickListener {

	DeleteAllClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The shared POI array and the adapter's array are cleared and the list redrawn only on
		// success; on failure the data is left as it was.
		boolean res = searchResult.adapter.DeleteAllPoi();
		if (!res) {
			App.getApp().showToast(R.string.toast_delfailure);
		} else {
			SearchManager.getInstance().setPois((POI[]) null);
			searchResult.adapter.setPoiArray(null);
			searchResult.refreshList();
		}
	}

	private SearchResult searchResult;
}
