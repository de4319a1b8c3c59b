/*
 * Mutable holder whose only field is an array of MAPVIEWOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperMAPVIEWOBJECT {

	public MAPVIEWOBJECT[] mapviewobj;		// 显示对象集合
}
