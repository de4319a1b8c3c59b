/*
 * A dialog button handler that clears the owner's confirmPending flag, which
 * StartDownloadClickListener sets before it shows dialog 3.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class DismissFlagDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;
    DismissFlagDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    public void onClick(DialogInterface dlg, int whichButton) {
        owner.confirmPending = false;
    }
}
