/*
 * Retry handler that cancels the dialog and then simulates a tap on Update's actionButton, so the
 * same click path runs again.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateRetryDismissListener implements
		DialogInterface.OnClickListener {
	
	private Update update;
	
	UpdateRetryDismissListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		this.update.actionButton.performClick();
	}

}
