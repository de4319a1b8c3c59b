/*
 * Disc-menu item listener that shares the current map center through SharePositionService using
 * the application context.
 */
package com.autonavi.xmgd.navigator.toc;

import android.graphics.BitmapFactory;

import com.autonavi.xmgd.discmenu.DiscMenuItem.onClickedListener;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;

final class SharePoiDiscListener implements onClickedListener {

	private Map map = null;

	SharePoiDiscListener(Map m) {
		map = m;
	}

	@Override
	public void onClick() {

		// The center is read into a fresh coordinate, and both bitmaps are decoded from resources
		// again, on every click.
		GaoCoordinate scr = new GaoCoordinate(0, 0);
		map.mapController.getMapCenter(scr);
		SharePositionService.getService().sharePosition(
				map.getApplicationContext(), scr, 400, 400, -1,
				BitmapFactory.decodeResource(map.getResources(),
						R.drawable.share_icon),
				BitmapFactory.decodeResource(map.getResources(), R.drawable.share_watermark));
	}

}
