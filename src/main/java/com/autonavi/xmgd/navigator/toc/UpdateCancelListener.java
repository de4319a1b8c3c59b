/*
 * Dialog button handler that cancels the dialog and then finishes the Update activity, leaving the
 * screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	private Update update;
	
	UpdateCancelListener(Update update)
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
