package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class DismissResetListener implements DialogInterface.OnDismissListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param oMap
	 *            地图界面实例
	 * @return void
	 */
	DismissResetListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param dialog
	 *            对话框
	 * @return void
	 */
	public final void onDismiss(DialogInterface dialog)
	{
		// 清除处理中标志
		Map.clearNaviStarted(map, false);
	}

	// 引用的所属的Map实例
	private Map map;
}
