/*
 * Switches the map view mode, then refreshes the zoom buttons and scale label, whose behaviour
 * depends on that mode.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ViewSwitchClickListener implements View.OnClickListener {
    private Map map;

    ViewSwitchClickListener(Map map) {
        this.map = map;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.map.mapOpera.switchViewMode();
        this.map.updateZoomButtons();
        this.map.updateScaleLabel();
    }
}
