/*
 * Mutable holder whose only field is an array of LINEOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperLINEOBJECT {

	public LINEOBJECT[] lobj;		// 线对象集
}
