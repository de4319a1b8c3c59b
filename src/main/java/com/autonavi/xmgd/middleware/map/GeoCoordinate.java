/*
 * Holds a longitude and latitude as integer millionths of a degree.
 */
package com.autonavi.xmgd.middleware.map;

public final class GeoCoordinate {
    
    private int longitudeE6;
    private int latitudeE6;
    public GeoCoordinate(int lonE6, int latE6) {
        longitudeE6 = lonE6;
        latitudeE6 = latE6;
    }
    public GeoCoordinate(double longitude, double latitude) {
        // The cast truncates toward zero, so 1.5 becomes 1500000 and anything finer than a
        // millionth is dropped.
        longitudeE6 = (int)(longitude * 1000000.0);
        latitudeE6 = (int)(latitude * 1000000.0);
    }
    public int getLongitude() {
        return longitudeE6;
    }
    public int getLatitude() {
        return latitudeE6;
    }
}
