/*
 * Dialog button handler: dismisses dialog 1 on the given Start, then calls its finish().
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class WrongManufacturerOkListener implements DialogInterface.OnClickListener
{
	private Start start;

	WrongManufacturerOkListener(Start start)
	{
		this.start = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		start.dismissDialog(1);
		start.finish();
	}
}
