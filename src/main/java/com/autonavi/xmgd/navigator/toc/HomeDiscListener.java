/*
 * Disc-menu item listener that shows the set-home success or failure toast according to the
 * boolean from mapOpera.canDeleteFavorite.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class HomeDiscListener implements onClickedListener {

	private Map map = null;

	HomeDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		if (map.mapOpera.canDeleteFavorite()) {
			App.getApp().showToast(R.string.toast_sethomesuccess);
		} else {
			App.getApp().showToast(R.string.toast_sethomefailure);
		}
	}

}
