/*
 * Confirm handler for deleting every POI on the current tab. For favorites, history or DSP it
 * deletes all entries. On success it refreshes that list with null, sets the tab counter to 0 and
 * clears the stored array. On failure it shows a delete-failure toast.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.R;

final class DeleteAllPoiListener implements DialogInterface.OnClickListener {

    private MyNavigate navigate;
    
    DeleteAllPoiListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    public final void onClick(DialogInterface dialog, int i) {
        // The index is the builder's tab selection: 0 favorites, 1 history, 2 DSP; -1 or any other
        // value does nothing.
        switch(navigate.builder.getCurrentScreen()) {
        case 0:
            if(navigate.favoriteList.DeleteAllPoi()) {
                navigate.refreshFavoriteList(null);
                navigate.builder.setFavoriteCount(0);
                navigate.favoriteList.setPoiArray(null);
            } else {  // 删除失败
                App.getApp().showToast(R.string.toast_delfailure);
            }
            break;
        case 1:
            if(navigate.historyList.DeleteAllPoi()) {
                navigate.refreshHistoryList(null);
                navigate.builder.setHistoryCount(0);
                navigate.historyList.setPoiArray(null);
            } else {
                App.getApp().showToast(R.string.toast_delfailure);
            }
            break;
        case 2:
            if(navigate.dspList.DeleteAllPoi()) {
                navigate.refreshDspList(null);
                navigate.builder.setDspCount(0);
                // DSP entries are held as an ASEUserPoi array, so this list is cleared with
                // setASEUserPoiArray rather than setPoiArray.
                navigate.dspList.setASEUserPoiArray(null);
            } else {
                App.getApp().showToast(R.string.toast_delfailure);
            }
            break;
        default:
            break;
        }                    
    }
}
