/*
 * Dialog close handler that cancels the dialog and then finishes the Update activity, leaving that
 * screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateCloseListener implements DialogInterface.OnClickListener
{
	private Update update;
	
	UpdateCloseListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		this.update.finish();
	}

}
