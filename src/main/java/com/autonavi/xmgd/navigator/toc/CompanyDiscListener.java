/*
 * Disc-menu item listener that shows a success or failure toast, chosen only by what
 * mapOpera.canCollectFavorite returns.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class CompanyDiscListener implements onClickedListener {

	private Map map = null;

	CompanyDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		if (map.mapOpera.canCollectFavorite()) {
			App.getApp().showToast(R.string.toast_setcompanysuccess);
		} else {
			App.getApp().showToast(R.string.toast_setcompanyfailure);
		}
	}
}
