/*
 * Plain double x, y and z point.
 */
package com.meltadex.mek;

public final class FPOINT {
	public double x;
	public double y;
	public double z;
}
