/*
 * Mutable holder whose only field is an array of ROADINFO entries.
 */
package com.meltadex.mek;

public final class wrapperROADINFO {

	public ROADINFO[] roadinfo;	// 道路信息
}
