/*
 * Dialog button handler that does nothing, so the dialog simply closes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements android.content.DialogInterface.OnClickListener
{
	NoOpDialogListener2(Map map)
	{
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
