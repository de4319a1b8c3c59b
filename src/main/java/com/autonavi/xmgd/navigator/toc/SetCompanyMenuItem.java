/*
 * Shows a success or failure toast for the company-point menu item, depending on
 * map.mapOpera.canCollectFavorite().
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class SetCompanyMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	SetCompanyMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现 在地图上直接添加该点为公司
	 */
	public final void onItemClick()
	{
		// 设置公司点为当前点
		if (map.mapOpera.canCollectFavorite())
		{
			// Shown only when canCollectFavorite returns true; false shows the failure toast.
			App.getApp().showToast(R.string.toast_setcompanysuccess);
		}
		else
		{
			App.getApp().showToast(R.string.toast_setcompanyfailure);
		}
	}

	private Map map;
}
