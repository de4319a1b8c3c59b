/*
 * Cancel button handler for dialog 0: it dismisses the dialog, then cancels the pending request of
 * the search behind the current tab (0 favorites, 1 history, 2 DSP).
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

final class CancelRequestDialog0Listener implements View.OnClickListener {

    private MyNavigate navigate;
    
    CancelRequestDialog0Listener(MyNavigate navigate) {
        this.navigate = navigate;
    }

    public final void onClick(View v) {
        navigate.dismissDialog(0);

        // getCurrentScreen is -1 until a tab is selected, so nothing is cancelled then.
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
