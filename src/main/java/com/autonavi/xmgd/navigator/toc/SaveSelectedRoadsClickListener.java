/*
 * Applies the chosen map layers at the current map center, saves the choice as the new backup and
 * updates the map.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.os.Bundle;

import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;

import java.util.ArrayList;
import java.util.List;

final class SaveSelectedRoadsClickListener implements android.content.DialogInterface.OnClickListener
{
	SaveSelectedRoadsClickListener(Map map)
	{
		this.map = map;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Bundle bundle = new Bundle();
		GaoCoordinate coord = new GaoCoordinate(0, 0);
		map.mapController.getMapCenter(coord);
		int mapAdminCode = MapObject.getObject()
				.getMapCenterAdmincode();
		String mapAreaName = PoiController.getFullName(mapAdminCode, 0);
		String mapRoadName = MapObject.getObject()
				.getCurrentRoadName();
		// These key strings, including "map_raodname", are stored exactly as written.
		bundle.putInt("map_lon", coord.getLongitude());
		bundle.putInt("map_lat", coord.getLatitude());
		bundle.putInt("map_admincode", mapAdminCode);
		bundle.putString("map_raodname", mapRoadName);
		bundle.putString("map_areaname", mapAreaName);
		MapLayerManager.getInstance().addLayersToMap(bundle);
		// Removed layer data is collected before saveBackup replaces the backup.
		List list = MapLayerManager.getInstance()
				.collectRemovedData();
		// The choice made is what the next one is compared with.
		MapLayerManager.getInstance().saveBackup();
		// When nothing was removed, the whole map is repainted and the per-layer removal is
		// skipped.
		if (list == null || list.size() == 0)
		{
			// 整个重绘地图
			map.mapOpera.repaintMap(true);
			return;
		}
		// Each element must be a list that is also an ArrayList, or the cast below throws
		// ClassCastException.
		for (List poiLayers : (List<List>) list)
		{
			map.mapOpera.removePoiLayer((ArrayList) poiLayers);
		}

	}

	private Map map;
}
