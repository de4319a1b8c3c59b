/*
 * Deletes the entry at searchResult.index, choosing the favorite or history delete by the
 * adapter's name, and reports success or failure in a toast.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;

final class DeleteItemClickListener implements DialogInterface.OnClickListener {

	DeleteItemClickListener(SearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The name must match exactly; any other adapter name passes both tests, so nothing is
		// deleted and no toast is shown.
		if (searchResult.adapterName.contentEquals("FavoriteExpandableListAdapter")) {
			if (searchResult.adapter.onBtnDelFavoriteClick(searchResult.index))
				App.getApp().showToast(R.string.toast_delsuccess);
			else
				App.getApp().showToast(R.string.toast_delfailure);
		} else if (searchResult.adapterName.contentEquals("HistoryExpandableListAdapter")) {
			if (searchResult.adapter.onBtnDelHistoryClick(searchResult.index))
				App.getApp().showToast(R.string.toast_delsuccess);
			else
				App.getApp().showToast(R.string.toast_delfailure);
		}
	}

	private SearchResult searchResult;
}
