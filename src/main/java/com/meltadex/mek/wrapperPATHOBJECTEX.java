/*
 * Mutable holder whose only field is an array of PATHOBJECTEX entries.
 */
package com.meltadex.mek;

public final class wrapperPATHOBJECTEX {

	public PATHOBJECTEX[] pobjex;	// 路名扩展集
}
