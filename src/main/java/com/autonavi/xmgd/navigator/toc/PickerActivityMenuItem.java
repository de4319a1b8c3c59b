/*
 * Starts the contact picker activity from the map menu and waits for its result.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.toolbox.contact.ContactAccessor;

/**
 * 地图菜单项
 */
final class PickerActivityMenuItem extends GDMenuItem
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 * @param sItemName
	 *            菜单项名称
	 */
	PickerActivityMenuItem(Map oMap, String sItemName)
	{
		super(sItemName);
		this.map = oMap;
	}

	/**
	 * 菜单项的动作实现
	 */
	public final void onItemClick()
	{
		// The intent comes from ContactAccessor.
		Intent intent = ContactAccessor.getInstance().getIntent();

		// 启动选择activity，等待结果返回
		map.startActivityForResult(intent, 5186);
	}

	/**
	 * The picked result returns to this map through onActivityResult with request code 5186, which
	 * the handler there must check.
	 */
	private Map map;
}
