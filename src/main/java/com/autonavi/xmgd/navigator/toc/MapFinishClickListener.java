package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class MapFinishClickListener implements DialogInterface.OnClickListener
{

	/**
	 * @param oMap
	 *            所属的地图类对象
	 */
	MapFinishClickListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param dialog
	 *            DialogInterface
	 * @param defaultvalue 按钮编号
	 */
	public final void onClick(DialogInterface dialog, int defaultvalue)
	{
		// Any button opens the location settings.
		map.openLocationSettings();
	}

	// 引用的所属的Map实例
	private Map map;
}
