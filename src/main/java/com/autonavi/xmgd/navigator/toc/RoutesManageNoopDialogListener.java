/*
 * Dialog button handler that does nothing on click; the manager passed in is not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RoutesManageNoopDialogListener implements DialogInterface.OnClickListener {
	RoutesManageNoopDialogListener(RoutesManage manage) {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int indexButton) {
		return;
	}
}
