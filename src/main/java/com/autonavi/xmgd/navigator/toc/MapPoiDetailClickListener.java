/*
 * Click listener that opens the POI detail screen for mapOpera.tempShowPoi, read at click time. It
 * packs the POI and an ordered list of action classes into a Bundle. It then hands the bundle and
 * the POI to SearchManager, records PoiDetail on HistoryStack and starts the activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.poimenu.FavoriteAddAction;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.autonavi.xmgd.poimenu.PoiSetStartItem;
import com.autonavi.xmgd.poimenu.PoiShareItem;
import com.autonavi.xmgd.poimenu.PoiWaypointItem;

import java.util.ArrayList;

final class MapPoiDetailClickListener implements View.OnClickListener {

	private MapOpera mapOpera = null;

	MapPoiDetailClickListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onClick(View v) {
		
		Bundle ddd = new Bundle();
		ddd.putSerializable("poi", mapOpera.tempShowPoi);
		ArrayList ooo = new ArrayList();
		ooo.add(FavoriteAddAction.class);
		ooo.add(PoiSetStartItem.class);

		// The waypoint action is offered only when a route exists and fewer than 6 path nodes are
		// non-null. Null slots are skipped, so start, end and three waypoints count 5 and still
		// qualify; a sixth filled node drops the action.
		if (MapObject.getObject().getPathObject().routeExist() == true) {
			int pathPointCount = 0;
			PathObject.PathNode[] nodes = MapObject.getObject().getPathObject()
					.getPathNodeList();
			for (PathObject.PathNode pathNode : nodes) {
				if (pathNode != null) {
					pathPointCount++;
				}
			}

			if (pathPointCount < 6) {
				ooo.add(PoiWaypointItem.class);
			}
		}

		ooo.add(PoiSetDestItem.class);

		if (Yaho.config[5]) {
			ooo.add(PoiShareItem.class);
		}

		ddd.putSerializable("IPoiOperator", ooo);
		SearchManager.getInstance().pushBundle(ddd);
		SearchManager.getInstance().setSelectedPoi(mapOpera.tempShowPoi);
		Intent intent = new Intent(mapOpera.mapActivity, PoiDetail.class);
		HistoryStack.getObject().push(PoiDetail.class.getName());
		mapOpera.mapActivity.startActivity(intent);
	}
}
