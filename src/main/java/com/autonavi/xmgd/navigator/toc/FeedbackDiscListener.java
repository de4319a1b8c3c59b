/*
 * Disc-menu item listener that checks the map center against the map engine before it opens the
 * data feedback list.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperROADINFO;

final class FeedbackDiscListener implements onClickedListener {

	private Map map = null;

	FeedbackDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		int iResult = 0;
		GaoCoordinate scr = new GaoCoordinate(0, 0);
		map.mapController.getMapCenter(scr);
		// A zero admin code stops here with the cannot-feedback toast, before any road lookup is
		// made.
		iResult = MapEngine.MEK_GetAdmincode(scr.getLongitude(),
				scr.getLatitude());

		if (iResult == 0) {
			App.getApp().showToast(
					R.string.toast_cannot_datafack);
			return;
		}

		wrapperROADINFO struckRoadInfo = new wrapperROADINFO();
		iResult = MapEngine.MEK_GetBindRoad(struckRoadInfo, scr.getLongitude(),
				scr.getLatitude(), 0, 0);

		// The screen opens only when the road lookup returns a positive count; zero or negative
		// results show the same toast. The class name is pushed on HistoryStack right after the
		// activity starts.
		if (iResult > 0) {
			Intent intent = new Intent(map, DataFeedbackList.class);
			map.startActivity(intent);
			HistoryStack.getObject().push(DataFeedbackList.class.getName());
		} else {
			App.getApp().showToast(
					R.string.toast_cannot_datafack);
		}
	}

}
