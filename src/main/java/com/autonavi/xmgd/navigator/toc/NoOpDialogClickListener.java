/*
 * Dialog button handler that does nothing, so the dialog simply closes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
	NoOpDialogClickListener(Map oMap)
	{
	}

	
	public final void onClick(DialogInterface oDlg, int iWhich)
	{
	}
}
