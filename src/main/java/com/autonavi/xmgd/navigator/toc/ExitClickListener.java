/*
 * Closes dialog 0 and exits the application.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener
{
	ExitClickListener(Map oMap)
	{
		map = oMap;
	}

	public final void onClick(DialogInterface dialog, int i)
	{
		try
		{
			// Only IllegalArgumentException is ignored here, so exitApp still runs if the dialog
			// is not showing.
			map.dismissDialog(0);
		}
		catch (IllegalArgumentException illegalargumentexception)
		{
		}
		// 执行退出应用
		map.exitApp();
	}

	private Map map;
}
