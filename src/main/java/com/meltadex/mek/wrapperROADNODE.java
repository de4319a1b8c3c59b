/*
 * Mutable holder whose only field is an array of ROADNODE entries.
 */
package com.meltadex.mek;

public final class wrapperROADNODE {

	public ROADNODE[] roadnode;	// 轨迹点集
}
