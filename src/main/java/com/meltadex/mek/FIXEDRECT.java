package com.meltadex.mek;

/**
 * Rectangle made of two int points, both allocated up front.
 */
public final class FIXEDRECT {
	public final FIXEDPOINT LeftTop = new FIXEDPOINT();
	public final FIXEDPOINT RightBtm = new FIXEDPOINT();
}
