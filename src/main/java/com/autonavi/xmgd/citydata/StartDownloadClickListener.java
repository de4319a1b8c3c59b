/*
 * Decides how a download request begins, based on whether the manager is already running and on
 * the user's Wi-Fi and auto-restart settings.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

import com.autonavi.xmgd.config.AppConfig;

final class StartDownloadClickListener implements View.OnClickListener {
    private DataUpdate owner;

    StartDownloadClickListener(DataUpdate owner) {
        this.owner = owner;
    }

    public final void onClick(View arg) {
        DataUpdateManager manager = DataUpdateManager.getInstance();
        // A running manager always goes straight to resumeFromUnfinished. When the manager is
        // idle, Wi-Fi on with auto-restart on also resumes, while Wi-Fi on with auto-restart off
        // shows dialog 19.
        if (!manager.isRunning()) {
            boolean wifiEnable = AppConfig.getInstance().isWifiEnabled();
            if (wifiEnable) {
                boolean autoRestart = AppConfig.getInstance().isAutoRestart();
                if (!autoRestart) {
                    owner.showDialog(19);
                } else {
                    owner.resumeFromUnfinished();
                }
            } else {
                // With Wi-Fi off, the flag is set before dialog 3 is shown.
                // DismissFlagDialogClickListener clears it again.
                owner.confirmPending = true;
                owner.showDialog(3);
            }
        } else {
            owner.resumeFromUnfinished();
        }
    }
}
