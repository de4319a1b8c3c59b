package com.meltadex.mek;

/**
 * Holder class, so a call can hand back an array of CLASSINFO through its field.
 */
public final class wrapperCLASSINFO {

	public CLASSINFO[] ci;	// Class Info 数据集
}
