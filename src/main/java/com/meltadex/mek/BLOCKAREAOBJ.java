/*
 * Named area with a 200-byte name buffer, a point count and TGLIDX and FIXEDRECT references that
 * start null.
 */
package com.meltadex.mek;

public final class BLOCKAREAOBJ {
	public byte cType;
	public int lHeight;
	public int lNameLen;
	public final byte[] szName = new byte[200];
	public int nCount;
	public FIXEDPOINT pPntArray;
	public int lTglCnt;
	public TGLIDX pTglIdx;
	public FIXEDRECT Rect;
}
