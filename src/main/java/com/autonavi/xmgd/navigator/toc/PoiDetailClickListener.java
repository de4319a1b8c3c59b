/*
 * Click listener that opens the POI detail screen for the POI fixed at construction. It builds the
 * same action list as the map's detail click: favorite add and set start always, waypoint when a
 * route has fewer than 6 filled path nodes, set destination always, and share when Yaho.config[5]
 * is set.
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
import com.meltadex.mek.POI;

import java.util.ArrayList;

final class PoiDetailClickListener implements View.OnClickListener {

	private MapOpera mapOpera = null;
	private final POI poi;

	PoiDetailClickListener(MapOpera c, POI p) {
		mapOpera = c;
		poi = p;
	}

	@Override
	public void onClick(View v) {
		
		Bundle ddd = new Bundle();
		ddd.putSerializable("poi", poi);
		ArrayList ooo = new ArrayList();
		ooo.add(FavoriteAddAction.class);
		ooo.add(PoiSetStartItem.class);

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

		// The raw ArrayList is stored as a Serializable. The bundle and the selected POI go to
		// SearchManager, and HistoryStack gets PoiDetail's name, all before the activity starts.
		ddd.putSerializable("IPoiOperator", ooo);
		SearchManager.getInstance().pushBundle(ddd);
		SearchManager.getInstance().setSelectedPoi(poi);
		Intent intent = new Intent(mapOpera.mapActivity, PoiDetail.class);
		HistoryStack.getObject().push(PoiDetail.class.getName());
		mapOpera.mapActivity.startActivity(intent);
	}
}
