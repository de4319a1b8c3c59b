/*
 * Adds the point at the map center to the always-shown list when this menu item is clicked, and
 * turns the returned status into a toast.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class AddDisplayMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	AddDisplayMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现 return: 0 添加成功 1 添加失败；2 常显个数已到上限；3 有相似的已经常显
	 */
	public final void onItemClick()
	{
		// Only statuses 0 to 3 produce a toast; any other returned value ends the click silently.
		int iStatus = map.mapOpera.addCenterPoiToFavorites();
		if (iStatus == 0)
		{
			App.getApp().showToast(R.string.toast_adddspsuccess);
		}
		else if (iStatus == 2)
		{
			App.getApp().showToast(R.string.toast_dspfull);
		}
		else if (iStatus == 3)
		{
			App.getApp().showToast(R.string.toast_dsprepeat);
		}
		else if (iStatus == 1)
		{
			App.getApp().showToast(R.string.toast_adddspfailure);
		}
	}

	private Map map;
}
