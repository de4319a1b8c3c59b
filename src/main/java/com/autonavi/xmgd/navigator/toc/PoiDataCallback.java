/*
 * Receives POI results from an around-search plugin into SearchResultActivity. onBegin empties or
 * creates the activity's result list, shows dialog 1 and clears both the shared and the displayed
 * POIs. onFinish turns each result bundle into a POI and appends it; when done is true it closes
 * the dialog and then either publishes the collected POIs to SearchManager or shows a no-data
 * toast. The list keeps growing across onFinish calls until one arrives with done set, and onError
 * closes the dialog after showing its message.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.List;

final class PoiDataCallback implements ICustomizedAroundPlugin.IPOIDataCallback {

	PoiDataCallback(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBegin() {
		if (activity.resultList != null) {
			activity.resultList.clear();
		} else {
			activity.resultList = new ArrayList<POI>();
		}
		activity.showDialog(1);

		SearchManager.getInstance().setPois((POI[]) null);
		// The adapter is given the now-null shared array, so old rows disappear as soon as a new
		// search starts.
		activity.poiAdapter.setPoiArray(SearchManager.getInstance()
				.getPois());
		activity.poiAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(String message) {
		App.getApp().showToast(message);
		activity.dismissDialog(1);
	}

	@Override
	public final void onFinish(List r, boolean done) {
		List<Bundle> results = null;
		// A null list fails the instanceof test and leaves results null, so nothing is appended.
		if (r instanceof List)
			results = (List<Bundle>) r;
		else
			results = null;

		if (results != null && results.size() > 0) {
			int size = results.size();
			for (int i = 0; i < size; i++) {
				POI poi = new POI();
				poi.copyName(Tool.getBytes(results.get(i).getString("name")));
				poi.copyAddr(Tool
						.getBytes(results.get(i).getString("address")));
				poi.copyTel(Tool.getBytes(results.get(i).getString("telephone")));
				poi.lLon = results.get(i).getInt("lon");
				poi.lLat = results.get(i).getInt("lat");
				poi.lAdminCode = results.get(i).getInt("admincode");
				// An admin code of zero or below is replaced by one looked up from the POI's own
				// coordinates.
				if (poi.lAdminCode <= 0)
					poi.lAdminCode = new PoiController()
							.getAdminCode(new GaoCoordinate(poi.lLon, poi.lLat));
				activity.resultList.add(poi);
			}
		}

		if (done) {
			activity.dismissDialog(1);
			// resultList is null here only if onFinish runs before any onBegin.
			if (activity.resultList == null || activity.resultList.size() < 1) {
				App.getApp().showToast(R.string.toast_nodata);
			} else {
				POI[] pois = new POI[activity.resultList.size()];
				// toArray fills the pre-sized array in insertion order; for example, three
				// collected POIs give a three-element array.
				pois = (POI[]) activity.resultList.toArray(pois);
				SearchManager.getInstance().setPois(pois);
				activity.refreshResults();
			}
		}

	}

	private SearchResultActivity activity;
}
