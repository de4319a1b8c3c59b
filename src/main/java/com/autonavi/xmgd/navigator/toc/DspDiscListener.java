/*
 * Disc-menu item listener that adds the map-center point through mapOpera and reports the numeric
 * outcome as a toast.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.app.App;

final class DspDiscListener implements onClickedListener {

	private Map map = null;

	DspDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		// Only codes 0 to 3 have a toast; any other value returns silently.
		int res = map.mapOpera.addCenterPoiToFavorites();
		
		if (res == 0) {
			App.getApp()
					.showToast(R.string.toast_adddspsuccess);
		} else if (res == 2) {
			App.getApp().showToast(R.string.toast_dspfull);
		} else if (res == 3) {
			App.getApp().showToast(R.string.toast_dsprepeat);
		} else if (res == 1) {
			App.getApp().showToast(
					R.string.toast_adddspfailure);
		}
	}

};
