/*
 * Long-press handler for the company button. It shows a toast with the stored company's name,
 * address, area and phone, one labelled line each. If no company is stored, the toast asks the
 * user to set one first.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.meltadex.mek.POI;

final class GoCompanyLongClickListener implements View.OnLongClickListener {

    private MyNavigate navigate;
    
    GoCompanyLongClickListener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    @Override
    public final boolean onLongClick(View view) {
        POI p = new PoiStore().getCompany();
        if (null == p) {
            App.getApp().showToast(Tool.getString(navigate,  R.string.toast_setcompanyfirst));
        } else {
            String tip = Tool.getString(navigate, R.string.text_poiname) + Tool.getString(p.szName) + "\n" +
                    Tool.getString(navigate, R.string.text_poiaddress) + Tool.getString(p.szAddr) + "\n" +
                    Tool.getString(navigate, R.string.text_poiarea) + Tool.getString(p.szTown) + "\n" +
                    Tool.getString(navigate, R.string.text_poiphone) + Tool.getString(p.szTel);
             
            App.getApp().showToast(tip);
        }
        // Returning true consumes the long press in both branches, so the button's click handler
        // does not also run.
        return true;
    }
}
