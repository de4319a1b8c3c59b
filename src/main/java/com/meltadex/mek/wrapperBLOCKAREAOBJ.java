/*
 * Mutable holder whose only field is an array of BLOCKAREAOBJ entries.
 */
package com.meltadex.mek;

public final class wrapperBLOCKAREAOBJ {

	public BLOCKAREAOBJ[] baobjs;	// 拥堵区域集
}
