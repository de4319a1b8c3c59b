/*
 * Click listener that calls goBack on mapOpera's map activity whenever the view is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class MapRefreshClickListener implements View.OnClickListener {
	private MapOpera mapOpera = null;

	MapRefreshClickListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onClick(View v) {
		
		mapOpera.mapActivity.goBack();
	}
};
