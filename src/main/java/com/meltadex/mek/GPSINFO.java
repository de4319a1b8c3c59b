/*
 * One GPS fix held as plain fields, with a static copy, a reset and a readable text form.
 */
package com.meltadex.mek;

import java.io.Serializable;
import java.text.DecimalFormat;

public final class GPSINFO implements Serializable {
	public int lLon;
	public int lLat;
	public byte cStatus;
	public byte cLongitude;
	public byte cLatitude;
	public byte cYear;
	public byte cMonth;
	public byte cDay;
	public byte cHour;
	public byte cMinute;
	public byte cSecond;
	public byte cSatelliteNum;
	public double dSpeed;
	public double dAzimuth;
	public double dHDOP;
	public double dAltitude;

	/**
	 * Overwrites all sixteen fields of dest with those of src, so nothing from dest's old state
	 * survives.
	 */
	static public void fill(GPSINFO dest, GPSINFO src) {
		dest.lLon = src.lLon;
		dest.lLat = src.lLat;
		dest.cStatus = src.cStatus;
		dest.cLongitude = src.cLongitude;
		dest.cLatitude = src.cLatitude;
		dest.cYear = src.cYear;
		dest.cMonth = src.cMonth;
		dest.cDay = src.cDay;
		dest.cHour = src.cHour;
		dest.cMinute = src.cMinute;
		dest.cSecond = src.cSecond;
		dest.cSatelliteNum = src.cSatelliteNum;
		dest.dSpeed = src.dSpeed;
		dest.dAzimuth = src.dAzimuth;
		dest.dHDOP = src.dHDOP;
		dest.dAltitude = src.dAltitude;
	}

	public void zero() {
		lLon = 0;
		lLat = 0;
		cStatus = 0;
		cLongitude = 0;
		cLatitude = 0;
		cYear = 0;
		cMonth = 0;
		cDay = 0;
		cHour = 0;
		cMinute = 0;
		cSecond = 0;
		cSatelliteNum = 0;
		dSpeed = 0;
		dAzimuth = 0;
		dHDOP = 0;
		dAltitude = 0;
	}

	@Override
	public String toString() {
		StringBuilder strInfo = new StringBuilder();
		strInfo.append((lLon)).append(",");
		strInfo.append((lLat)).append("#");
		// Status prints A only for byte 'A' and V for anything else; the hemisphere bytes print W
		// or S only when set to those letters, else E or N, so a zeroed fix reads V,E,N.
		strInfo.append((char) cStatus == 'A' ? "A" : "V").append(",");
		strInfo.append((char) cLongitude == 'W' ? "W" : "E").append(",");
		strInfo.append((char) cLatitude == 'S' ? "S" : "N").append("#");
		// Date and time bytes print as unpadded numbers, e.g. 5-3-9 7:4:2 rather than 05-03-09
		// 07:04:02.
		strInfo.append(cYear).append("-");
		strInfo.append(cMonth).append("-");
		strInfo.append(cDay).append(" ");
		strInfo.append(cHour).append(":");
		strInfo.append(cMinute).append(":");
		strInfo.append(cSecond).append("#");
		strInfo.append(cSatelliteNum).append(",");
		// Speed and azimuth are rounded to two decimals, e.g. 3.14159 prints 3.14 and 2.5 prints
		// 2.50; HDOP and altitude print in full. The whole line reads lon,lat#status,ew,ns#date
		// time#sats,speedkm/h,azimuth,hdop,altitude.
		strInfo.append(new DecimalFormat("0.00").format(dSpeed)).append("km/h,");
		strInfo.append(new DecimalFormat("0.00").format(dAzimuth)).append(",");
		strInfo.append(dHDOP).append(",");
		strInfo.append(dAltitude);
		return strInfo.toString();
	}
}
