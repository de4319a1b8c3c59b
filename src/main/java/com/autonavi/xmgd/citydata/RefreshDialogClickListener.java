/*
 * Redraws the city list and then tells the owner that the city selection may have changed.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class RefreshDialogClickListener implements DialogInterface.OnClickListener {
    private DataUpdate owner;
    
    RefreshDialogClickListener(DataUpdate owner){
        this.owner = owner;
    }
    public final void onClick(DialogInterface dlg, int whichButton) {
        owner.cityAdapter.notifyDataSetChanged();
        owner.onCitySelectionChanged();
    }
}
