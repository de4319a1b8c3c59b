/*
 * Mutable holder whose only field is an array of BLOCKLINEOBJ_F entries.
 */
package com.meltadex.mek;

public final class wrapperBLOCKLINEOBJ_F {

	public BLOCKLINEOBJ_F[] blobjf;	// 拥堵线对象集
}
