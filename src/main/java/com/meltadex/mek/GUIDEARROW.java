/*
 * Arrow with tail lines in int and double form, each with its own arrow object and tail array.
 */
package com.meltadex.mek;

public final class GUIDEARROW {
	public final ARROWOBJECT Arrow = new ARROWOBJECT();
	public int lTailNum;
	public LINEOBJECT[] pArrowTail;

	public final ARROWOBJECT_F FArrow = new ARROWOBJECT_F();
	public int lFTailNum;
	public BLOCKLINEOBJ_F[] pFArrowTail;

}
