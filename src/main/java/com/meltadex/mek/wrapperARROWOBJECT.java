/*
 * Mutable holder whose only field is an array of ARROWOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperARROWOBJECT {

	public ARROWOBJECT[] aobjs;	// 箭头对象集
}
