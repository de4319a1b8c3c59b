/*
 * Saves the map center as a favorite when this menu item is clicked, and reports the returned code
 * to the user with a toast.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

/**
 * 地图菜单项
 */
final class AddFavoriteMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	AddFavoriteMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// 收藏该点到收藏夹
		int iCodeAdd = map.mapOpera.addFavoriteAtCenter();

		// Codes 1, -1 and 2 get their own toasts; every other code, including 0, falls through to
		// the failure toast.
		if (iCodeAdd == 1)
		{
			App.getApp().showToast(R.string.toast_addfavosuccess);
		}
		else if (iCodeAdd == -1)
		{
			App.getApp().showToast(R.string.toast_favofull);
		}
		else if (iCodeAdd == 2)
		{
			App.getApp().showToast(R.string.toast_addfavoexist);
		}
		else
		{
			App.getApp().showToast(R.string.toast_addfavofailure);
		}
	}

	private Map map;
}
