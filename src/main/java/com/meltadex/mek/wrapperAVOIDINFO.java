/*
 * Mutable holder whose only field is an array of AVOIDINFO entries.
 */
package com.meltadex.mek;

public final class wrapperAVOIDINFO {

	public AVOIDINFO[] avoidinfo;	// 躲避拥堵信息
}
