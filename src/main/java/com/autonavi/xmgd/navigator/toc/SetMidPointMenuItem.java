/*
 * Adds a waypoint at the map center from the menu and reports a failure or an out-of-range result.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class SetMidPointMenuItem extends GDMenuItem
{
	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	SetMidPointMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// 以屏幕中心点添加途经点
		// 设置失败返回-1, 超出范围返回0
		int ret = map.mapOpera.addWaypointAtCenter();

		// Only -1 and 0 produce a toast; any other return value, such as success, stays silent.
		if (ret == -1)
		{
			App.getApp().showToast(R.string.toast_setmidfailed);
		}
		else if (ret == 0)
		{
			App.getApp().showToast(R.string.toast_setmidoutofrange);
		}
	}

	private Map map;
}
