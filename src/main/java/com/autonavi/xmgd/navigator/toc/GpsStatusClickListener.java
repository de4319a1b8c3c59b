/*
 * Click listener that passes its Map to the static Map.showGpsInfo on each click.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class GpsStatusClickListener implements View.OnClickListener {
	private Map map = null;

	GpsStatusClickListener(Map m) {
		map = m;
	}

	@Override
	public void onClick(View v) {

		Map.showGpsInfo(map);
	}
}
