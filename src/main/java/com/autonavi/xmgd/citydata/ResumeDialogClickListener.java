/*
 * A dialog button handler that makes the owner switch the download between paused and running
 * through pauseOrResumeDownload.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class ResumeDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;
    
    ResumeDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.pauseOrResumeDownload();            
    }
};
