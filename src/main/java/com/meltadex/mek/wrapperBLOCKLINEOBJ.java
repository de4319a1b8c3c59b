/*
 * Mutable holder whose only field is an array of BLOCKLINEOBJ entries.
 */
package com.meltadex.mek;

public final class wrapperBLOCKLINEOBJ {

	public BLOCKLINEOBJ[] blobjs;	// 拥堵线对象集
}
