/*
 * Handles the map zoom buttons. In view mode 2 they raise or lower the elevation, and in other
 * modes they change the zoom.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDZoomButton;

final class MapZoomClickListener implements GDZoomButton.IZBClickListener {
    private Map map;

    MapZoomClickListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.controls.GDZoomButton.IZBClickListener
    public final void onZoomInClick() {
        // In view mode 2 only the zoom buttons and a forced repaint are refreshed; road info and
        // the scale label do not change.
        if (this.map.mapOpera.getViewMode() == 2) {
            this.map.mapController.elevationUp();
            this.map.updateZoomButtons();
            this.map.mapOpera.repaintMap(true);
            return;
        }
        // A normal zoom changes the scale, so road info and the scale label are refreshed along
        // with the buttons.
        this.map.mapOpera.zoomInAndRefresh();
        this.map.updateZoomButtons();
        this.map.updateRoadInfo();
        this.map.updateScaleLabel();
    }

    @Override // com.autonavi.xmgd.controls.GDZoomButton.IZBClickListener
    public final void onZoomOutClick() {
        if (this.map.mapOpera.getViewMode() == 2) {
            this.map.mapController.elevationDown();
            this.map.updateZoomButtons();
            this.map.mapOpera.repaintMap(true);
            return;
        }
        this.map.mapOpera.zoomOutAndRefresh();
        this.map.updateZoomButtons();
        this.map.updateRoadInfo();
        this.map.updateScaleLabel();
    }
}
