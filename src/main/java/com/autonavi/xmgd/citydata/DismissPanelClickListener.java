/*
 * Hides the selection panel, refreshes the owner's toggle state, and then switches the screen
 * builder to screen 1.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class DismissPanelClickListener implements View.OnClickListener {
    private DataUpdate owner;

    DismissPanelClickListener(DataUpdate owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.selectionPanel.setVisibility(View.GONE);
        owner.refreshToggle();
        owner.builder.setCurrentScreen(1);
    }
}
