package com.meltadex.mek;

/**
 * Holder class, so a call can hand back an array of LWORD through its field.
 */
public final class wrapperLWORD {

	public LWORD[] lw;		// LW 信息集合
}
