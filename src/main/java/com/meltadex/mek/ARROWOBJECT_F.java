/*
 * Double-point arrow variant; its position stays null until set.
 */
package com.meltadex.mek;

public final class ARROWOBJECT_F {
	public FPOINT ptArrow;
	public int lAngle;
}
