/*
 * Mutable holder whose only field is an array of GUIDEPOST entries.
 */
package com.meltadex.mek;

public final class wrapperGUIDEPOST {

	public GUIDEPOST[] guidepost;	// 路名诱导箭头对象集
}
