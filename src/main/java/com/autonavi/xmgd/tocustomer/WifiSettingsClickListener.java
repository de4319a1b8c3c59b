/*
 * Dialog button listener that opens the system Wi-Fi settings screen from the Authentication
 * activity.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsClickListener
                 implements DialogInterface.OnClickListener {
	
	private Authentication authentication;
	
	WifiSettingsClickListener(Authentication activity) {
		authentication = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		try {
        	// If no activity handles ACTION_WIFI_SETTINGS, the exception is caught and the click
        	// has no visible effect.
        	authentication.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
        }
	}
}
