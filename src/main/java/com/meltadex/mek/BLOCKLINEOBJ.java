/*
 * Typed line made of a fixed-point array and its count.
 */
package com.meltadex.mek;

public final class BLOCKLINEOBJ {
	public byte cType;
	public int nCount;
	public FIXEDPOINT[] pPntArray;
}
