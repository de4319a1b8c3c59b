/*
 * Click handler for the go-home button. It loads the home POI from PoiStore, and if none is stored
 * it shows a toast asking the user to set one and stops. Otherwise it selects that POI, resets
 * selected index and page index to 0, and starts the setDest action. It then finishes MyNavigate
 * and pushes the Map class name on HistoryStack.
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

final class GoHomeClickListener implements View.OnClickListener {

    private MyNavigate navigate;
    
    GoHomeClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final void onClick(View view) {
        // 回家/到公司点击响应实现
        POI p = new PoiStore().getHome();
        if(null == p)
        {
            App.getApp().showToast(Tool.getString(navigate,  R.string.toast_sethomefirst));
            return;
        }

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
