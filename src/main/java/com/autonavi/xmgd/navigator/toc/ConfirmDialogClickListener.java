/*
 * Closes dialog 3, then moves the map back and starts navigation.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	private Map map;

	// 构造，提取Map实例
	ConfirmDialogClickListener(Map oMap)
	{
		map = oMap;
	}

	
	public final void onClick(DialogInterface oDlg, int iWhich)
	{
		// 关闭对话框
		try
		{
			// Any exception is swallowed so the navigation steps still run.
			map.dismissDialog(3);
		}
		catch (Exception e)
		{
		}

		map.mapOpera.moveBack();
		// 发起导航
		map.mapOpera.startNavi();
	}
}
