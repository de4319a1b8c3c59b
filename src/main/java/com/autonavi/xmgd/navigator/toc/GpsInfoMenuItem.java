/*
 * Menu entry that opens the GPSInfo screen and records it on the shared HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;
import com.meltadex.mek.GPSINFO;

final class GpsInfoMenuItem extends GDMenuItem {
    private MainMenu menu;

    GpsInfoMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        Intent intent = new Intent(this.menu, (Class<?>) GPSInfo.class);
        Bundle bundle = new Bundle();
        // GPSInfo receives a Bundle under the "bundle" extra that holds a satellite count of 0 and
        // a GPSINFO under "info".
        bundle.putInt("satelliteCount", 0);
        // Every field is set to a fixed value: zero position, speed, azimuth, HDOP, altitude and
        // satellite count, and constant status and date bytes.
        GPSINFO gps = new GPSINFO();
        gps.lLon = 0;
        gps.lLat = 0;
        gps.cStatus = (byte) 86;
        gps.cLongitude = (byte) 69;
        gps.cLatitude = (byte) 78;
        gps.cYear = (byte) 0;
        gps.cMonth = (byte) 1;
        gps.cDay = (byte) 1;
        gps.cHour = (byte) 1;
        gps.cMinute = (byte) 1;
        gps.cSecond = (byte) 1;
        gps.cSatelliteNum = (byte) 0;
        gps.dSpeed = 0.0d;
        gps.dAzimuth = 0.0d;
        gps.dHDOP = 0.0d;
        gps.dAltitude = 0.0d;
        bundle.putSerializable("info", gps);
        intent.putExtra("bundle", bundle);
        this.menu.startActivity(intent);
        HistoryStack.getObject().push(GPSInfo.class.getName());
    }
}
