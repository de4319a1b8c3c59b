/*
 * Mutable holder whose only field is an array of PATHOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperPATHOBJECT {

	public PATHOBJECT[] path;	// 路名集
}
