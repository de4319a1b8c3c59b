/*
 * Dialog button handler with an empty body, so pressing the button changes no state of its own.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class DspManageNoOpCancelListener implements DialogInterface.OnClickListener {
	DspManageNoOpCancelListener(DspManage manage) {
	}

	@Override
	public final void onClick(DialogInterface unused, int button) {
		// do nothing
	}
}
