/*
 * Disc-menu item listener that adds a favorite at the map center and turns the returned code into
 * a toast.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class FavoriteDiscListener implements onClickedListener {

	private Map map = null;

	FavoriteDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		int ret = map.mapOpera.addFavoriteAtCenter();
		// 1, -1 and 2 each have their own message; every other value, 0 included, falls through to
		// the failure toast.
		if (ret == 1) {
			App.getApp().showToast(
					R.string.toast_addfavosuccess);
		} else if ((ret == -1)) {
			App.getApp().showToast(R.string.toast_favofull);
		} else if ((ret == 2)) {
			App.getApp().showToast(R.string.toast_addfavoexist);
		} else {
			App.getApp().showToast(
					R.string.toast_addfavofailure);
		}
	}
};
