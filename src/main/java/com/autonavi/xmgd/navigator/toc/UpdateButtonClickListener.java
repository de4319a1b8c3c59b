/*
 * In state 0 the update button first requires a network (dialog 7 otherwise) and downloaded data
 * (dialog 6 otherwise) before calling onUpdateButtonClick. In any other state it calls
 * onUpdateButtonClick straight away.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class UpdateButtonClickListener implements View.OnClickListener {
	private SoftUpdate softUpdate;
	UpdateButtonClickListener(SoftUpdate softUpdate) {
		this.softUpdate = softUpdate;
	}
	public final void onClick(View v) {
		if (softUpdate.state == 0) {
			AppConfig.init();
			if (!AppConfig.isNetworkAvailable()) {
				softUpdate.showDialog(7);
			} else {
				AppConfig.init();
				if (!AppConfig.isDataDownloaded()) {
					softUpdate.showDialog(6);
				} else {
					softUpdate.onUpdateButtonClick();
				}
			}
		} else {
			softUpdate.onUpdateButtonClick();
		}
	}
}
