/*
 * A timer callback bound to one Map. On each tick it passes false to Map.clearNaviStarted only
 * while that map is resumed, and does nothing otherwise.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;

/**
 * Clears the map's busy flag once the screen it guarded has been left, so the menu can open the
 * next one.
 */
final class NaviCheckTimerListener implements ITimerListener {
    private Map map;

    NaviCheckTimerListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.networkapp.ITimerListener
    public final void onTimer() {
        if (this.map.isResumed) {
            Map.clearNaviStarted(this.map, false);
        }
    }
}
