/*
 * Location id, position, distance and direction as five plain ints.
 */
package com.meltadex.mek;

public final class EVENTPOS {
	public int nLocID;
	public int nLongitude;
	public int nLatitude;
	public int nDistance;
	public int nDirection;
}
