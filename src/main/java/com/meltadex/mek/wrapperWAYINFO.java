/*
 * Mutable holder whose only field is an array of WAYINFO entries.
 */
package com.meltadex.mek;

public final class wrapperWAYINFO {

	public WAYINFO[] wayinfo;	// Way信息
}
