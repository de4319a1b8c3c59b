/*
 * Click handler for the go-to-company button. It loads the company POI from PoiStore, and if none
 * is stored it only shows a toast asking the user to set one. Otherwise it makes that POI the
 * selected POI and resets selected index and page index to 0. It then starts the setDest action,
 * finishes MyNavigate and pushes the Map class name on HistoryStack.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.Map;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

final class GoCompanyClickListener implements View.OnClickListener {

    private MyNavigate navigate;
    
    GoCompanyClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final void onClick(View view) {
        POI p = new PoiStore().getCompany();
        if (null == p) {
            App.getApp().showToast(Tool.getString(navigate,  R.string.toast_setcompanyfirst));
        } else {
            SearchManager.getInstance().setSelectedPoi(p);
            SearchManager.getInstance().setSelectedIndex(0);
            SearchManager.getInstance().setPageIndex(0);
            Intent mIntent = new Intent();
            mIntent.setAction("com.autonavi.xmgd.toc.action.setDest");
            navigate.startActivity(mIntent);
            navigate.finish();
            
            HistoryStack.getObject().push(Map.class.getName());
        }
    }
}
