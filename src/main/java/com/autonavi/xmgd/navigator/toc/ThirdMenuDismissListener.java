package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class ThirdMenuDismissListener implements DialogInterface.OnDismissListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param oMap
	 *            所属的地图类对象
	 * @return void
	 */
	ThirdMenuDismissListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * 菜单对话框被隐藏掉
	 * 
	 * @param dialog
	 *            DialogInterface
	 * @return void
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		// Clears the processing flag when the third-level menu goes away.
		Map.clearNaviStarted(map, false);
	}

	// 引用的所属的Map实例
	private Map map;
}
