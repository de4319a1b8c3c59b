package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class MapRetryClickListener implements DialogInterface.OnClickListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param oMap
	 *            所属的地图类对象
	 * @return void
	 */
	MapRetryClickListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param dialog
	 *            对话框
	 * @param defaultvalue
	 *            按钮编号
	 * @return void
	 */
	public final void onClick(DialogInterface dialog, int defaultvalue)
	{
		// 打开设置
		map.openLocationSettings();
	}

	// 引用的所属的Map实例
	private Map map;
}
