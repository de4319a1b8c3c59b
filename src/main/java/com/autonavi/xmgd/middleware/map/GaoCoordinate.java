/*
 * Holds a longitude/latitude pair as integers in the map engine's coordinate system. It can be
 * built from integers, from a screen point through MapEngine.MEK_ConvertCoord, or from a
 * GeoCoordinate. The GeoCoordinate path fills the shared mGpsInfo with fixed date, time and
 * altitude values, and convertFromWgs then rewrites its lLon and lLat in place.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.app.App;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;

public final class GaoCoordinate {
    
    private int mGaoLonE6;
    private int mGaoLatE6;
    private GPSINFO mGpsInfo = new GPSINFO();
    public GaoCoordinate(int lonE6, int latE6) {
        mGaoLonE6 = lonE6;
        mGaoLatE6 = latE6;
    }
    /**
     * The converted values are copied only when the conversion reports success; otherwise both
     * fields keep their default of zero.
     */
    public GaoCoordinate(GeoCoordinate geo) {
        if (convertLonLat(geo.getLongitude(), geo.getLatitude())) {
            mGaoLonE6 = mGpsInfo.lLon;
            mGaoLatE6 = mGpsInfo.lLat;
        }
    }
    public GaoCoordinate(ScrCoordinate scr) {
        // One-element arrays act as output parameters for the native call.
        int[] x = new int[] { scr.getCoordinateX() };
        int[] y = new int[] { scr.getCoordinateY() };
        int[] lon = new int[1];
        int[] lat = new int[1];
        MapEngine.MEK_ConvertCoord(0, x, y, lon, lat); // 0 : x,y -> lon,lat
        mGaoLonE6 = lon[0];
        mGaoLatE6 = lat[0];
    }
    public void setLongitude(int lonE6) {
        mGaoLonE6 = lonE6;
    }
    public void setLatitude(int latE6) {
        mGaoLatE6 = latE6;
    }
    public int getLongitude() {
        return mGaoLonE6;
    }
    public int getLatitude() {
        return mGaoLatE6;
    }
    private boolean convertFromWgs(GPSINFO info) {
        // With map data type 1 the input is left unchanged and reported as success.
        if (App.getApp().getMapDataType() == 1) return true;
        try {
            int[] newLon = new int[] {0};
            int[] newLat = new int[] {0};
            int [] days = new int[] {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int Y = info.cYear + 2000;
            int M = info.cMonth;
            int D = info.cDay;
            int H = info.cHour;
            int m = info.cMinute;
            int s = info.cSecond;
            int h = (int)info.dAltitude;
            // Counts days from a 1980 base: days[M - 1] adds the non-leap days before month M, and
            // the next line adds one after February in a leap year. With the values convertLonLat
            // sets (year 10, month 8, day 8), this gives 10950 + 8 + 212 + 8 - 6 = 11172.
            int sumDay = (Y - 1980) * 365 + (Y - 1980 + 3) / 4 + days[M - 1] + D - 6;
            if ((Y % 4 == 0 && Y % 100 != 0 || Y % 400 == 0) && M > 2) ++sumDay;
            int week = sumDay / 7 + 1;
            // For 11172 days, week is 1596 + 1 = 1597 and sumDay % 7 is 0, so sec = (28800 + 480 +
            // 8) * 1000 = 29288000.
            int sec = (H * 3600 + m * 60 + s + 24 * 3600 * (sumDay % 7)) * 1000 + 0;
            int[] lon1 = new int[1];
            int[] lat1 = new int[1];
            int[] lon2 = new int[1];
            int[] lat2 = new int[1];
            lon2[0] = info.lLon;
            lat2[0] = info.lLat;
            // The first call, with 1, fills lon1/lat1 from the values placed in lon2/lat2. The
            // second call, with 0, writes the adjusted point back into lon2/lat2.
            MapEngine.MEK_WGSToGD(1, lon1, lat1, lon2, lat2);
            MapEngine.wgtochina_lb(1, lon1[0], lat1[0], h, week, sec, newLon, newLat);
            lon1[0] = newLon[0];
            lat1[0] = newLat[0];
            MapEngine.MEK_WGSToGD(0, lon1, lat1, lon2, lat2);
            info.lLon = lon2[0];
            info.lLat = lat2[0];
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    private boolean convertLonLat(int lon, int lat) {
        mGpsInfo.zero();
        mGpsInfo.lLon = lon;
        mGpsInfo.lLat = lat;
        mGpsInfo.cYear = 10;
        mGpsInfo.cMonth = 8;
        mGpsInfo.cDay = 8;
        mGpsInfo.cHour = 8;
        mGpsInfo.cMinute = 8;
        mGpsInfo.cSecond = 8;
        mGpsInfo.dAltitude = 58;
        return convertFromWgs(mGpsInfo);
    }
}
