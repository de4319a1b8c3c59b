/*
 * Dismisses dialog 3 on Start and runs initStartup() again rather than finishing, unlike
 * RestartNoListener.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RestartYesListener implements DialogInterface.OnClickListener
{
	private Start start;

	RestartYesListener(Start start)
	{
		this.start = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		start.dismissDialog(3);
		start.initStartup();
	}
}
