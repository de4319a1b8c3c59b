/*
 * A dialog button handler that simply closes the owning activity by calling its finish method.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;
    
    FinishDialogClickListener(DataUpdate owner) {
        this.owner = owner;
    }
    
    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.finish();
    }
}
