/*
 * Handles the two taps on the current-point button, and both start from city data at the map
 * center. With no data, the main tap shakes the float panel. Otherwise it picks one of three
 * dialogs from whether the car is off center and whether a route is active. The extra tap instead
 * triggers the "to here" menu item, or reports the missing data.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;

final class CurrentPointClickListener implements GDCurrentPointButtonEx.ICPClickListener {
    private Map map;

    CurrentPointClickListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.controls.GDCurrentPointButtonEx.ICPClickListener
    public final void onCurrentPointClick() {
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        this.map.mapController.getMapCenter(mapCenter);
        int lon = mapCenter.getLongitude();
        int lat = mapCenter.getLatitude();
        MapObject mapObject = MapObject.getObject();
        // A result of 0 means no city data exists at the center point, so the float panel is
        // shaken to draw attention to it instead of opening a dialog.
        int hasCityData = mapObject.existCityData(lon, lat);
        if (hasCityData == 0) {
            this.map.shakeFloatPanel();
        } else if (this.map.mapOpera.isCarOffCenter()) {
            MapOpera mapOpera = this.map.mapOpera;
            if (!MapOpera.hasActiveRoute()) {
                this.map.showDialogByIndex(1);
            } else {
                this.map.showDialogByIndex(2);
            }
        } else {
            this.map.showDialogByIndex(0);
        }
    }

    @Override // com.autonavi.xmgd.controls.GDCurrentPointButtonEx.ICPClickListener
    public final void onExtraClick() {
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        this.map.mapController.getMapCenter(mapCenter);
        int lon = mapCenter.getLongitude();
        int lat = mapCenter.getLatitude();
        MapObject mapObject = MapObject.getObject();
        int hasCityData = mapObject.existCityData(lon, lat);
        if (hasCityData == 0) {
            // The toast is the fallback only when the float panel is hidden, since a shown panel
            // already tells the user about the missing data.
            if (this.map.floatPanel.isShown()) {
                this.map.shakeFloatPanel();
                return;
            } else {
                App.getApp().showToast(R.string.text_nomapdata);
                return;
            }
        }
        // The lookup can return null if no menu item carries this tag, and then the tap does
        // nothing.
        GDMenuItem menuItem = this.map.findMenuItemByTag(R.string.list_tohere);
        if (menuItem != null) {
            menuItem.onItemClick();
        }
    }
}
