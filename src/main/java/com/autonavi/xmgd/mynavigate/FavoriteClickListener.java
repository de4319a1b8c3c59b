/*
 * Click handler for the favorites tab button: it scrolls the MultiScreen to screen 0 and marks the
 * favorites tab as selected.
 */
package com.autonavi.xmgd.mynavigate;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {

    private MyNavigateBuilder builder;
    
    FavoriteClickListener(MyNavigateBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        builder.screens.snapToScreen(0);
        builder.updateTabSelection(true, false, false);
    }
}
