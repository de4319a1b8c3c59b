package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;

/**
 * 地图菜单项
 */
final class MapActionMenuItem extends GDMenuItem
{

	/**
	 * @param oMap 所属的地图类对象
	 * @param sItemName 菜单项名称
	 */
	MapActionMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// 以屏幕中心点作为终点
		map.mapOpera.setDestinationAtCenter();
	}

	private Map map;
}
