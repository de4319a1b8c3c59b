package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * 地图对话框的事件监听器
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{

	/**
	 * 构造
	 * 
	 * @param oMap
	 *            地图界面实例
	 * @return void
	 */
	EmptyDialogClickListener(Map oMap)
	{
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
		// do nothing
	}
}
