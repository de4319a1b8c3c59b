/*
 * Cancels the dialog and opens the system Wi-Fi settings screen. If no activity handles that
 * intent, the exception is swallowed and the dialog simply closes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {
	private SoftUpdate softUpdate;
	WifiSettingsListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			softUpdate.startActivity(intent);
		} catch (ActivityNotFoundException notFoundException) {
		}
	}
}
