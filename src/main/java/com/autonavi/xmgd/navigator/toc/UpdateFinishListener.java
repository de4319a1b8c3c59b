/*
 * Dialog button handler that only finishes the Update activity, without calling cancel on the
 * dialog.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UpdateFinishListener implements DialogInterface.OnClickListener {
	private Update update;
	
	UpdateFinishListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		update.finish();
	}

}
