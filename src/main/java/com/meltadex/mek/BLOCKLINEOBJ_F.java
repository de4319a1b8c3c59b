/*
 * Line variant holding one allocated double point, a char type and a long count.
 */
package com.meltadex.mek;

public final class BLOCKLINEOBJ_F {
	public char cType;
	public long nCount;
	public final FPOINT pPntArray = new FPOINT();
}
