/*
 * Empty dialog button handler; pressing the button leaves all state unchanged apart from the
 * dialog's own dismissal.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class DspManageNoOpDialogListener implements DialogInterface.OnClickListener {
	DspManageNoOpDialogListener(DspManage manage) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
