/*
 * Car id, position, angle and screen coordinates as plain fields.
 */
package com.meltadex.mek;

public final class CARINFO {
	public int lCarID;
	public int lLon;
	public int lLat;
	public int lAngle;
	public short nScrX;
	public short nScrY;
	public short cZLevel;
	public short Reserved;
}
