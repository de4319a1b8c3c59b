/*
 * Flips the Map's requested screen orientation each time the timer fires.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;

final class OrientationTimerListener implements ITimerListener {
    private Map map;

    OrientationTimerListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.networkapp.ITimerListener
    public final void onTimer() {
        // Orientation 2 is landscape, so the request becomes portrait (1); any other value
        // requests landscape (0).
        this.map.setRequestedOrientation(this.map.getResources().getConfiguration().orientation == 2 ? 1 : 0);
    }
}
