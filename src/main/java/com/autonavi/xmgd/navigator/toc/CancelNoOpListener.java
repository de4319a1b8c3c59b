/*
 * Dialog button handler that does nothing, so the dialog simply closes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class CancelNoOpListener implements android.content.DialogInterface.OnClickListener
{
	CancelNoOpListener(Map map)
	{
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
