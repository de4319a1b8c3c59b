/*
 * Joins a flag, a GPS record and a sensor record; toString writes one comma-separated line from
 * the GPS part only.
 */
package com.meltadex.mek;

public final class GPSDRINFO {
	public int dwFlag;
	public final GPSINFO Gps = new GPSINFO();
	public final SNSINFO Gyro = new SNSINFO();

	/* 平台1结构 */
	@Override
	public String toString() {
		// The line is a leading 1, the 16 GPS fields in declaration order, then a fixed 0,0,0,25;
		// dwFlag and Gyro are never written. Byte fields print as numbers, so a status of 'A'
		// prints 65.
		StringBuilder strInfo = new StringBuilder();

		strInfo.append("1").append(",");

		strInfo.append(Gps.lLon).append(",");
		strInfo.append(Gps.lLat).append(",");

		strInfo.append(Gps.cStatus).append(",");
		strInfo.append(Gps.cLongitude).append(",");
		strInfo.append(Gps.cLatitude).append(",");
		strInfo.append(Gps.cYear).append(",");
		strInfo.append(Gps.cMonth).append(",");
		strInfo.append(Gps.cDay).append(",");
		strInfo.append(Gps.cHour).append(",");
		strInfo.append(Gps.cMinute).append(",");
		strInfo.append(Gps.cSecond).append(",");
		strInfo.append(Gps.cSatelliteNum).append(",");
		strInfo.append(Gps.dSpeed).append(",");
		strInfo.append(Gps.dAzimuth).append(",");
		strInfo.append(Gps.dHDOP).append(",");
		strInfo.append(Gps.dAltitude).append(",");

		strInfo.append("0").append(",");
		strInfo.append("0").append(",");
		strInfo.append("0").append(",");
		strInfo.append("25");

		return strInfo.toString();
	}

}
