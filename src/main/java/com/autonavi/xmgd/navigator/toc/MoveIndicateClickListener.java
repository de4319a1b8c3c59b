/*
 * Opens the disc menu on the Map when the move indicator is tapped.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class MoveIndicateClickListener implements View.OnClickListener {
    private Map map;

    MoveIndicateClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Map.showDiscMenu(this.map);
    }
}
