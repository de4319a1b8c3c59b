/*
 * Retry handler that cancels the dialog and then triggers Update's actionButton click, rerunning
 * its normal click handling.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateRetryListener implements DialogInterface.OnClickListener
{

    private Update update;
	
	UpdateRetryListener(Update update)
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
