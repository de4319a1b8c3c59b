/*
 * Mutable holder whose only field is an array of TRACKOBJECT entries.
 */
package com.meltadex.mek;

public final class wrapperTRACKOBJECT {

	public TRACKOBJECT[] trackobj;	// Track对象集
}
