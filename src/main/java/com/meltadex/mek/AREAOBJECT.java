/*
 * Typed point list; getBytes counts 8 bytes per point plus one, so 3 points give 25.
 */
package com.meltadex.mek;

public final class AREAOBJECT {
	public byte cType;
	public int nCount;
	public MAPPOINT[] pPntArray;

	public int getBytes() {
		return nCount * 8 + 1;
	}
}
