/*
 * Mutable holder whose only field is an array of GUIDEARROW entries.
 */
package com.meltadex.mek;

public final class wrapperGUIDEARROW {

	public GUIDEARROW[] wrapper;	// 诱导箭头对象集
}
