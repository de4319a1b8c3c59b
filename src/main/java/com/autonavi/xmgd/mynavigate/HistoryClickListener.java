/*
 * Click handler for the history tab button: it scrolls the MultiScreen to screen 1 and marks the
 * history tab as selected.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

    private MyNavigateBuilder builder;
    
    HistoryClickListener(MyNavigateBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        builder.screens.snapToScreen(1);
        builder.updateTabSelection(false, true, false);
    }
}
