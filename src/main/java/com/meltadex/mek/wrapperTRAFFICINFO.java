/*
 * Mutable holder whose only field is an array of TRAFFICINFO entries.
 */
package com.meltadex.mek;

public final class wrapperTRAFFICINFO {

	public TRAFFICINFO[] traffic;	// 交通信息
}
