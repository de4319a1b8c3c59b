/*
 * Avoid record: position, road ids and types, start and end times that are always allocated, a
 * mesh number and a 200-byte road name.
 */
package com.meltadex.mek;

public final class AVOIDINFO {
	public int lLon;
	public int lLat;
	public int lRoadID;
	public int lAvdType;
	public int lRoadType;
	public final TIMEINFO lStime = new TIMEINFO();
	public final TIMEINFO lEtime = new TIMEINFO();
	public int lMeshNo;
	public final byte[] szRoadName = new byte[200];
	public int lChinaRoadID;
}
