/*
 * Sets the route start at the map center and shows a toast only if that fails.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class SetStartPointMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	SetStartPointMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// 设置初始点，屏幕中心点
		boolean bReturn = map.mapOpera.setStartAtMapCenter();

		// A true result gives no feedback here.
		if (bReturn == false)
		{
			App.getApp().showToast(R.string.toast_setstartfailed);
		}
	}

	private Map map;
}
