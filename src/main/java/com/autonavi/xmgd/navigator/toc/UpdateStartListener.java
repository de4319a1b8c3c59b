/*
 * Dialog confirm handler that cancels the dialog and runs Update.onActionButtonClick directly,
 * skipping the state-0 checks that UpdateStartClickListener makes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateStartListener implements DialogInterface.OnClickListener
{

	private Update update;

	UpdateStartListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		this.update.onActionButtonClick();
	}

}
