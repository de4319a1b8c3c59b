/*
 * Holds flags, distances, ids, and point and line arrays with their counts, plus one PATHOBJECT
 * and one CARINFO, each allocated once.
 */
package com.meltadex.mek;

public final class ZOOMOBJECT {


    public int lFlag;


    public int lRemainDis;


    public int lChinaRoadID;


    public int lPicNo;


    public int lArrNo;

    public short ucSoudType;

    public short siZoomId;


    public int lPointNum;


    public POINTOBJECT[] pPoint;


    public int lLineNum;


    public LINEOBJECT[] pLine;


    public final PATHOBJECT Path = new PATHOBJECT();

    public short Reserved;

    public final CARINFO Car = new CARINFO();
}
