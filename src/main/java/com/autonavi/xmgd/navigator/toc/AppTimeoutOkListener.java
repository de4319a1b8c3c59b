/*
 * Dialog button handler: dismisses dialog 2 on the given Start, then calls its finish().
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class AppTimeoutOkListener implements DialogInterface.OnClickListener
{
	private Start start;

	AppTimeoutOkListener(Start start)
	{
		this.start = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		start.dismissDialog(2);
		start.finish();
	}
}
