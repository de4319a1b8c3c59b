/*
 * Confirm button on the Logo screen's update prompt. It reloads the app configuration and branches
 * on the current admin code. It either opens DataUpdate and closes Logo, or destroys the app and
 * shows dialog 1.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;

final class LogoUpdateDialogListener implements DialogInterface.OnClickListener {

	private Logo logo;
	LogoUpdateDialogListener(Logo logo)
	{
		this.logo=logo;
	}

	public void onClick(DialogInterface dialog, int which) {
		// init must come before load so that curAdminicode reflects the stored configuration when
		// it is read below.
		AppConfig.init();
		AppConfig.load();
		int admincode = AppConfig.curAdminicode;
		
		// Only codes 0 and 1 lead to DataUpdate. The bundle always carries admincode 6 and
		// isAppNeedDestroy set to true, whatever the current code.
		if (admincode == 0 || admincode == 1)
		{
			Intent intent = new Intent(logo, DataUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putInt("admincode", 6);
		    bundle.putBoolean("isAppNeedDestroy", true);
		    intent.putExtra("bundle", bundle);
		    logo.startActivity(intent);
		    logo.finish();
		}
		else
		{
			// Any other code tears down the App instance and leaves the Logo screen showing dialog
			// 1.
			App.getApp().destroy();
			logo.showDialog(1);
		}

	}
}
