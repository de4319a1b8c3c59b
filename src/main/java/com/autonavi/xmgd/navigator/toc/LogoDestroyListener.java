/*
 * Dialog button on the Logo screen that shuts down the app and closes the screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;

final class LogoDestroyListener implements DialogInterface.OnClickListener {

	private Logo logo;
	LogoDestroyListener(Logo logo)
	{
		this.logo=logo;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Destroys the app-wide App instance first, then finishes the activity that showed the
		// dialog.
		App.getApp().destroy();
		logo.finish();
	}
}
