package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class DismissRunClickListener implements DialogInterface.OnClickListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param oMap
	 *            地图界面实例
	 * @return void
	 */
	DismissRunClickListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param oDlg
	 *            对话框
	 * @param iWhich
	 *            按钮编号
	 * @return void
	 */
	public final void onClick(DialogInterface oDlg, int iWhich)
	{
		// 关闭对话框
		try
		{
			// Any failure to dismiss is ignored so that the route is still cleared.
			map.dismissDialog(3);
		}
		catch (Exception e)
		{
		}
		// 清除当前路径
		map.mapOpera.clearRoute();
	}

	private Map map;
}
