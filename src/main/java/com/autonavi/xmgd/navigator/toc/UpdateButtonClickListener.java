package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class UpdateButtonClickListener implements View.OnClickListener {
	private SoftUpdate softUpdate;
	UpdateButtonClickListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(View v) {
		if (softUpdate.updateMode == 0) {
			AppConfig.initialize();
			if (!AppConfig.hasDataPath()) {
				softUpdate.showDialog(7);
			} else {
				AppConfig.initialize();
				if (!AppConfig.hasUpdateFile()) {
					softUpdate.showDialog(6);
				} else {
					softUpdate.updateVersion();
				}
			}
		} else {
			softUpdate.updateVersion();
		}
	}
}
