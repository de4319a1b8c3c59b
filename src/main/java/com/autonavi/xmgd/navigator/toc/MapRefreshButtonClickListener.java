/*
 * Click listener that sends the map activity back through mapOpera.mapActivity.goBack on each
 * click.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class MapRefreshButtonClickListener implements View.OnClickListener {
	private MapOpera mapOpera = null;

	MapRefreshButtonClickListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onClick(View v) {
		

		mapOpera.mapActivity.goBack();
	}
}
