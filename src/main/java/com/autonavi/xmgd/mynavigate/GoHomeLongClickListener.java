/*
 * Long-press handler for the home button. It shows a toast with the stored home POI's name,
 * address, area and phone, each after its label on its own line. If no home is stored, the toast
 * asks the user to set one first.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

final class GoHomeLongClickListener implements View.OnLongClickListener {

    private MyNavigate navigate;
    
    GoHomeLongClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final boolean onLongClick(View view) {
        POI p = new PoiStore().getHome();
        if (null == p) {
            App.getApp().showToast(Tool.getString(navigate,  R.string.toast_sethomefirst));
        } else {
            String tip = Tool.getString(navigate, R.string.text_poiname) + Tool.getString(p.szName) + "\n" +
                    Tool.getString(navigate, R.string.text_poiaddress) + Tool.getString(p.szAddr) + "\n" +
                    Tool.getString(navigate, R.string.text_poiarea) + Tool.getString(p.szTown) + "\n" +
                    Tool.getString(navigate, R.string.text_poiphone) + Tool.getString(p.szTel);
             
            App.getApp().showToast(tip);
        }
        // true marks the long press as consumed whether or not a home was found, so no click
        // follows it.
        return true;
    }
}
