/*
 * Mutable holder whose only field is an array of OFTENINFO entries.
 */
package com.meltadex.mek;

public final class wrapperOFTENINFO {

	public OFTENINFO[] wrapper;	// 收藏点集
}
