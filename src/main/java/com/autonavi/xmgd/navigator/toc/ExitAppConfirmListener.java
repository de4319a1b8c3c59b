/*
 * When SoftUpdate's state is 0, the button only finishes that activity. Otherwise it starts the
 * exitApp action with a Bundle holding RestartApp=false, nested under the "bundle" extra, so the
 * receiver must unwrap it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class ExitAppConfirmListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	ExitAppConfirmListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if (softUpdate.state == 0) {
			softUpdate.finish();
		} else {	
			Bundle bundle = new Bundle();
			bundle.putBoolean("RestartApp", false);
			Intent intent = new Intent("com.autonavi.xmgd.toc.action.exitApp");
			intent.putExtra("bundle", bundle);
			softUpdate.startActivity(intent);
		}
	}
}
