/*
 * Dialog button handler that cancels the dialog, then ends the Update activity by calling its
 * finish method.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener
{
	private Update update;

	UpdateDismissListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.update.finish();
	}

}
