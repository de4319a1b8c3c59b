/*
 * Arrow with a non-null position point, an angle and a level.
 */
package com.meltadex.mek;

public final class ARROWOBJECT {
	public final MAPPOINT ptArrow = new MAPPOINT();
	public int lAngle;
	public short cZLevel;
}
