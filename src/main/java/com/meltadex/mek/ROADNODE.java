/*
 * Holds one guidance node as serializable public fields, with zero() to reset it for reuse.
 */
package com.meltadex.mek;

import java.io.Serializable;

public final class ROADNODE  implements Serializable {
    public int   lMeshNo;

    public int   lRoadID;

    public int lRemainDis;

    public  int lNextDis;

    public short nMeshRoadID;

    public short cLimitHeight;

    public short cRoadType;

    public int lTrafficEvent;

    public byte []szLane;

    public byte []szCurName;

    public byte []szCurAliasName;

    public byte []szNextName;

    public byte []szNextAliasName;

    public byte []szTargName;

    public short cSoundType;

    public short cFlag;

    public  int ulGuidePicNo;

     public int ulGuideArrNo;

    public  int lPicNo;

     public int lArrNo;

     public int lNodeNo;

     public final MAPPOINT ptGuidePos = new MAPPOINT();

     public int lLon;
     public int lLat;

    /**
     * Resets every field to zero. The lane and name arrays are set to null because they are
     * assigned whole, while ptGuidePos is final and so is cleared coordinate by coordinate.
     */
    public void zero() {
        lMeshNo = 0;
        lRoadID = 0;
        lRemainDis = 0;
        lNextDis = 0;
        nMeshRoadID = 0;
        cLimitHeight = 0;
        cRoadType = 0;
        lTrafficEvent = 0;
        szLane = null;
        szCurName = null;
        szCurAliasName = null;
        szNextName = null;
        szNextAliasName = null;
        szTargName = null;
        cSoundType = 0;
        cFlag = 0;
        lPicNo = 0;
        lArrNo = 0;
        lNodeNo = 0;
        lLon = 0;
        lLat = 0;
        ulGuidePicNo = 0;
        ulGuideArrNo = 0;
        ptGuidePos.y = 0;
        ptGuidePos.x = 0;
    }
}
