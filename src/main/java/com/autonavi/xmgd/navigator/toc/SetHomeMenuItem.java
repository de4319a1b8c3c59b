/*
 * Shows a success or failure toast for the home-point menu item, depending on
 * map.mapOpera.canDeleteFavorite().
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class SetHomeMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	SetHomeMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// 设置Home点为当前点
		if (map.mapOpera.canDeleteFavorite())
		{
			// Shown only when canDeleteFavorite returns true; false shows the failure toast.
			App.getApp().showToast(R.string.toast_sethomesuccess);
		}
		else
		{
			App.getApp().showToast(R.string.toast_sethomefailure);
		}
	}

	private Map map;
}
