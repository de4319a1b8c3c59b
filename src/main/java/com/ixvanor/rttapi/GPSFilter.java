/*
 * Rejects GPS fixes that are null or have any field outside fixed inclusive bounds; filter returns
 * true for a fix that should be dropped.
 */
package com.ixvanor.rttapi;

/**
 * gps过滤器
 */
public class GPSFilter
{
	/**
	 * These bounds are non-final statics, and RTTConnector also reads them to check query
	 * coordinates.
	 */
	static double   GPS_LATITUDE_MIN   = 3.86; //北纬
	static double   GPS_LATITUDE_MAX   = 53.55;
	static double   GPS_LONGITUDE_MIN  = 73.66; //东经
	static double   GPS_LONGITUDE_MAX  = 135.042;
	static long     GPS_TIME_MIN       = 0;     //格林尼治时间开始
	static float    GPS_SPEED_MIN      = 0;
	static float    GPS_SPEED_MAX      = 60;
	static float    GPS_BEARING_MIN    = 0;     //0--360度
	static float    GPS_BEARING_MAX    = 360;
	
	/**
	 * 判断GPS是否在合理范围内
	 */
	private static boolean checkGPSData(GPSPosition gpsNew) {
		boolean bResult = true;
		
		// Bounds are inclusive: a latitude of exactly 3.86 passes and 3.85 is rejected. One field
		// out of range rejects the whole fix.
		if (   (gpsNew.getLatitude() < GPS_LATITUDE_MIN) || (gpsNew.getLatitude() > GPS_LATITUDE_MAX)
			|| (gpsNew.getLongitude() < GPS_LONGITUDE_MIN) || (gpsNew.getLongitude() > GPS_LONGITUDE_MAX)
			|| (gpsNew.getTime() < GPS_TIME_MIN)
			|| (gpsNew.getSpeed() < GPS_SPEED_MIN) || (gpsNew.getSpeed() > GPS_SPEED_MAX)
			|| (gpsNew.getBearing() < GPS_BEARING_MIN) || (gpsNew.getBearing() > GPS_BEARING_MAX) ) {
			bResult = false;
		}
		
		return bResult;
	}
	
	/**
	 * 过滤GPS,需要丢弃时返回true
	 */
	static boolean filter(GPSPosition gps) {
		boolean bResult = false;
		
		if ( gps == null ) {
			bResult = true;
		} else if ( !checkGPSData(gps) ) {
			bResult = true;
		}
		
		return bResult;
	}
}
