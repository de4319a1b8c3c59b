/*
 * Dialog button handler on the Update screen that closes the dialog and opens the system Wi-Fi
 * settings.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenWifiSettingsListener implements DialogInterface.OnClickListener
{
	private Update update;
	
	OpenWifiSettingsListener(Update update)
	{
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		try
		{
			// If no activity handles WIFI_SETTINGS, the exception is caught and nothing else
			// happens; the dialog is already cancelled.
			Intent intent = new Intent("android.settings.WIFI_SETTINGS");
			this.update.startActivity(intent);
			return;
		}
		catch (ActivityNotFoundException e)
		{
		}
	}

}
