package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener
{

	/**
	 * 构造，提取Map实例
	 * 
	 * @param oMap
	 *            地图界面实例
	 * @return void
	 */
	DismissDialogClickListener(Map oMap)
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
			// Dialog 6 is only closed; nothing else happens.
			map.dismissDialog(6);
		}
		catch (Exception e)
		{
		}
	}

	private Map map;
}
