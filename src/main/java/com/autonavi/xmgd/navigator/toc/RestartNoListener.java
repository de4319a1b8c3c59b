/*
 * Dialog button handler: dismisses dialog 3 on Start and calls finish(), where RestartYesListener
 * restarts instead.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RestartNoListener implements DialogInterface.OnClickListener
{
	private Start start;

	RestartNoListener(Start start)
	{
		this.start = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		start.dismissDialog(3);
		start.finish();
	}
}
