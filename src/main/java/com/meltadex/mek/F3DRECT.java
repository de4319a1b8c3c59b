/*
 * Rectangle made of two double points, both allocated up front.
 */
package com.meltadex.mek;

public final class F3DRECT {
	public final FPOINT LeftTop = new FPOINT();
	public final FPOINT RightBtm = new FPOINT();
}
