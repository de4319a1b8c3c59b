/*
 * Plain int x, y and z point.
 */
package com.meltadex.mek;

public final class FIXEDPOINT {
	public int x;
	public int y;
	public int z;
}
