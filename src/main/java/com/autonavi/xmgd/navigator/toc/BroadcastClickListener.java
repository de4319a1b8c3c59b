/*
 * Forwards each click to Map's static requestTrafficBroadcast, passing the Map held since
 * construction.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class BroadcastClickListener implements View.OnClickListener {
    private Map map;

    BroadcastClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Map.requestTrafficBroadcast(this.map);
    }
}
