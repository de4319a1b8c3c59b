/*
 * Disc-menu item listener that sets the route start at the map center and shows a toast only when
 * mapOpera reports failure.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class FromHereDiscListener implements onClickedListener {

	private Map map = null;

	FromHereDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		if (!map.mapOpera.setStartAtMapCenter()) {
			App.getApp().showToast(R.string.toast_setstartfailed);
		}
	}
}
