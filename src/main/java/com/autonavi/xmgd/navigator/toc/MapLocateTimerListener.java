package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.ITimerListener;

/**
 * Timer callback for map location: it ends the first network location phase and reports a timeout
 * when the map still has no location.
 */
final class MapLocateTimerListener implements ITimerListener {
    private Map map;

    MapLocateTimerListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.networkapp.ITimerListener
    public final void onTimer() {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[Map]  locateTimer out");
        }
        if (this.map.firstNetLocation) {
            this.map.firstNetLocation = false;
        }
        // Map.notifyTimeout runs only while the location status is false; the first-location flag
        // is cleared either way.
        if (!this.map.mapOpera.isLocationStatus()) {
            Map.notifyTimeout(this.map);
        }
    }
}
