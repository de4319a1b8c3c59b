/*
 * Before the activity finishes, marks the shared DataUpdateManager as user-visible and paused, so
 * that the manager keeps these settings after the screen closes.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;
    ExitDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    public final void onClick(DialogInterface dlg, int whichButton) {
        DataUpdateManager.getInstance().setUserVisible(true);
        DataUpdateManager.getInstance().setPaused(true);
        owner.finish();
    }
}
