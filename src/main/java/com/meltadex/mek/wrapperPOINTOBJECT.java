/*
 * Mutable holder whose only field is an array of POINTOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperPOINTOBJECT {

	public POINTOBJECT[] ptobj;	// 点对象集
}
