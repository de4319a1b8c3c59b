/*
 * Restarts the update run after the user confirms. It sets the continue flag, cancels the current
 * update, and records whether the manager was running.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.utility.Tool;

final class StartUpdateDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;

    StartUpdateDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }

    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.setContinueFlag(true);
        owner.cancelUpdate();
        owner.hasStarted = DataUpdateManager.getInstance().isRunning();
        if(Tool.LOG){
            Tool.LOG_I("middleware", "[DataUpdate]  mHasStarted = " + owner.hasStarted);
        }
        // A running manager is paused before resume is called, so that resume always starts from a
        // paused state. Dialog 13 is then shown.
        if(owner.hasStarted) {
            DataUpdateManager.getInstance().pause();
        }
        DataUpdateManager.getInstance().resume();
        owner.showDialog(13);
    }
}
