/*
 * Holds the drawable parts of a path: an arrow, and point, line, filled-line and arrow arrays,
 * each with its own count field, plus float arrow objects.
 */
package com.meltadex.mek;

public final class PATHOBJECT {


    public final GUIDEARROW Arrow = new GUIDEARROW();
    public int lRule;
    /**
     * Each count sits beside its array, and nothing here checks that the two agree.
     */
    public int lPointNum;
    public POINTOBJECT[] pPoint;
    public int lLineNum;
    public LINEOBJECT[] pLine;
    public int lFLineNum;
    public BLOCKLINEOBJ_F[] pFLine;
    public int lLineArrowNum;
    public ARROWOBJECT[] pLineArrow;

    public final ARROWOBJECT_F FArrow = new ARROWOBJECT_F();


    public final BLOCKLINEOBJ_F FArrowTail = new BLOCKLINEOBJ_F();

}
