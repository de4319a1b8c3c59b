/*
 * Opens the data-feedback list for the map center, but only where the map engine finds an admin
 * area and a bound road there.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperROADINFO;

/**
 * 地图菜单项
 */
final class DataFeedbackMenuItem extends GDMenuItem
{
	/**
	 * @param oMap 所属的地图类对象
	 * @param sItemName 菜单项名称
	 */
	DataFeedbackMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		GaoCoordinate gosCoord = new GaoCoordinate(0, 0);
		map.mapController.getMapCenter(gosCoord);
		// Both checks must pass: the admin code must be nonzero and the road lookup must return
		// more than 0; because of &&, the road lookup runs only once the admin code is nonzero.
		if (0 != MapEngine.MEK_GetAdmincode(gosCoord.getLongitude(),
				gosCoord.getLatitude())
				&& MapEngine.MEK_GetBindRoad(new wrapperROADINFO(), gosCoord
						.getLongitude(), gosCoord.getLatitude(), 0, 0) > 0)
		{
			Intent intent = new Intent(map, DataFeedbackList.class);
			map.startActivity(intent);
			// The list's class name is pushed onto the history stack after the activity starts.
			HistoryStack.getObject().push(DataFeedbackList.class.getName());
		}
		else
		{
			// Shown when either check fails.
			App.getApp().showToast(R.string.toast_cannot_datafack);
		}
	}

	// 引用的所属的Map实例
	private Map map;
}
