/*
 * Menu entry that leads to the stored company POI. A tap with a saved company makes it
 * SearchManager's selected POI, fires the set-destination action, closes the menu activity and
 * pushes Map onto the history stack. A long tap shows the company's name, address, area and phone
 * in a toast. With no company saved, either tap only shows a toast asking the user to set one
 * first.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

final class CompanyMenuItem extends GDMenuItem {
	/**
	 * Each item owns its own PoiStore, and the company POI is read again on every tap rather than
	 * cached.
	 */
	private PoiStore poiStore = new PoiStore();
	private SearchPoi searchPoi;

	CompanyMenuItem(SearchPoi searchPoi, String title) {
		super(title);
		this.searchPoi = searchPoi;
	}

	@Override
	public final void onItemClick() {
		POI poi = poiStore.getCompany();
		if (poi == null) {
			App.getApp().showToast(Tool.getString(searchPoi, R.string.toast_setcompanyfirst));
		} else {
			SearchManager.getInstance().setSelectedPoi(poi);
			Intent intent = new Intent();
			// Implicit intent; whichever activity handles this action reads the selected POI from
			// SearchManager.
			intent.setAction("com.autonavi.xmgd.toc.action.setDest");
			searchPoi.startActivity(intent);
			searchPoi.finish();
			// Map is recorded in the history stack only after the activity has been started and
			// this screen finished.
			HistoryStack.getObject().push(Map.class.getName());
		}

	}

	@Override
	public final void onItemLongClick() {
		POI poi = poiStore.getCompany();
		if (poi == null) {
			App.getApp().showToast(Tool.getString(searchPoi, R.string.toast_setcompanyfirst));
		} else {
			// Builds four label and value lines joined by newlines; each label is a string
			// resource and each value is a POI field converted by Tool.getString.
			String info = Tool.getString(searchPoi, R.string.text_poiname)
					+ Tool.getString(poi.szName) + "\n"
					+ Tool.getString(searchPoi, R.string.text_poiaddress)
					+ Tool.getString(poi.szAddr) + "\n"
					+ Tool.getString(searchPoi, R.string.text_poiarea)
					+ Tool.getString(poi.szTown) + "\n"
					+ Tool.getString(searchPoi, R.string.text_poiphone)
					+ Tool.getString(poi.szTel);
			App.getApp().showToast(info);
		}
	}

}
