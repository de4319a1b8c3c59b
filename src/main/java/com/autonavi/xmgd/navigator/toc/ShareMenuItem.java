/*
 * Shares a position from the map menu: the selected search POI when a route is ready, otherwise
 * the current map center.
 */
package com.autonavi.xmgd.navigator.toc;

import android.graphics.BitmapFactory;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;
import com.meltadex.mek.POI;

/**
 * 菜单项之 分享
 */
final class ShareMenuItem extends GDMenuItem
{
	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	ShareMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现 分享选中的POI或地图中心点
	 */
	public final void onItemClick()
	{
		// The static isRouteReady check chooses which position is shared.
		if (MapOpera.isRouteReady())
		{
			// The POI comes from SearchManager, so it is the last one stored by setSelectedPoi.
			POI currentPOI = SearchManager.getInstance().getSelectedPoi();
			// Both branches pass the same 400, 400 and -1 arguments and the same two bitmaps.
			SharePositionService.getService().sharePosition(
					map.getApplicationContext(),
					currentPOI, 400, 400, -1,
					BitmapFactory.decodeResource(map.getResources(),
							R.drawable.share_icon),
					BitmapFactory.decodeResource(map.getResources(),
							R.drawable.share_watermark));
		}
		else
		{

			// The center is read into a fresh coordinate, so the value is current at click time.
			GaoCoordinate gosCoord = new GaoCoordinate(0, 0);
			map.mapController.getMapCenter(gosCoord);

			// The icon and watermark are decoded again on every click.
			SharePositionService.getService().sharePosition(
					map.getApplicationContext(),
					gosCoord, 400, 400, -1,
					BitmapFactory.decodeResource(map.getResources(),
							R.drawable.share_icon),
					BitmapFactory.decodeResource(map.getResources(),
							R.drawable.share_watermark));
		}
	}

	private Map map;

}
