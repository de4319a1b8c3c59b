/*
 * Mutable holder whose only field is an array of MAPVIEWOBJECTEX entries.
 */
package com.meltadex.mek;

public final class wrapperMAPVIEWOBJECTEX {

	public MAPVIEWOBJECTEX[] mvobjex;		// 显示对象扩展集
}
