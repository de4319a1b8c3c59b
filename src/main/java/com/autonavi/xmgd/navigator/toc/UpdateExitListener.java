/*
 * Dialog exit handler that cancels the dialog first and then finishes the Update activity, leaving
 * the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateExitListener implements DialogInterface.OnClickListener
{
	private Update update;
	
	UpdateExitListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		update.finish();
	}

}
