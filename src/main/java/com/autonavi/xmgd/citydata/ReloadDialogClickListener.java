/*
 * A dialog button handler that asks the owning activity to load its data again through its reload
 * method.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ReloadDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;

    ReloadDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    
    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.reload();
    }
}
