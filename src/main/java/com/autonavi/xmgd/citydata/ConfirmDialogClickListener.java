/*
 * A dialog button handler that makes the owning activity carry out its currently selected tasks
 * through confirmSelectedTasks.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;

    ConfirmDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    
    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.confirmSelectedTasks();
    }
}
