/*
 * Disc-menu item listener that adds a waypoint at the map center. A result of -1 shows the failure
 * toast, 0 shows the out-of-range toast, and any other result stays silent.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class PassHereDiscListener implements onClickedListener {

	private Map map = null;

	PassHereDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		int ret = map.mapOpera.addWaypointAtCenter();
		if (ret == -1) {
			App.getApp().showToast(R.string.toast_setmidfailed);
		} else if (ret == 0) {
			App.getApp().showToast(R.string.toast_setmidoutofrange);
		}
	}

};
