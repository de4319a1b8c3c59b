/*
 * Mutable holder whose only field is an array of TMCCITYINFO entries.
 */
package com.meltadex.mek;

public final class wrapperTMCCITYINFO {

	public TMCCITYINFO[] cityinfo;	// 城市所属trace组映射
}
