/*
 * Menu entry that resets the selected index to 0, calls getList on the ASEUserPoiExManage manager,
 * then opens DspManage, records it in the history stack and closes the menu.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class DspMenuItem extends GDMenuItem {
	private SearchPoi searchPoi;

	DspMenuItem(SearchPoi searchPoi, String title) {
		super(title);
		this.searchPoi = searchPoi;
	}

	@Override
	public final void onItemClick() {
		SearchManager.getInstance().setSelectedIndex(0);
		ASEUserPoiExManage.getManage().getList();
		Intent intent = new Intent(searchPoi, DspManage.class);
		searchPoi.startActivity(intent);
		HistoryStack.getObject().push(DspManage.class.getName());
		searchPoi.finish();
	}
}
