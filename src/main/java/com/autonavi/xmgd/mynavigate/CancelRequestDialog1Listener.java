/*
 * Cancel button handler for dialog 1: it dismisses that dialog and cancels the request of the
 * favorites, history or DSP search, whichever tab is current.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

final class CancelRequestDialog1Listener implements View.OnClickListener {

    private MyNavigate navigate;
    
    CancelRequestDialog1Listener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    public final void onClick(View v) {
        navigate.dismissDialog(1);
        
        // Any index other than 0, 1 or 2, including the initial -1, cancels nothing.
        switch(navigate.builder.getCurrentScreen()) {
        case 0:
            navigate.favoriteSearch.cancelRequest();
            break;
        case 1:
            navigate.historySearch.cancelRequest();
            break;
        case 2:
            navigate.dspSearch.cancelRequest();
            break;
        default:
            break;
        }                    
    }
}
