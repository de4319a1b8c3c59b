/*
 * Chooses between the owner's two recovery paths: a full refresh when needRefresh is set, and
 * otherwise retryLoad.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener{
    private DataUpdate owner;
    
    RetryDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }

    public final void onClick(DialogInterface dlg, int whichButton) {
        if(owner.needRefresh){
            owner.refresh();
        }else{
            owner.retryLoad();
        }
    }
}
