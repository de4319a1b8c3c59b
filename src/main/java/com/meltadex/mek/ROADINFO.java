/*
 * Holds one road position record as serializable fields, with helpers to clone it, copy it into an
 * existing instance and reset it. The two MAPPOINT fields and the 200-byte name are final, so
 * myClone, fill and zero all write into them in place rather than swapping references.
 */
package com.meltadex.mek;

import java.io.Serializable;

public final class ROADINFO implements Serializable {


    /**
     * Both the link-direction group and the position-type group use the values 0 to 2, so a raw
     * int alone does not say which group it belongs to.
     */
    public static final int ENUM_LINKDIR_TYPE_FTOT = 0;


    public static final int ENUM_LINKDIR_TYPE_TTOF = 1;


    public static final int ENUM_LINKDIR_TYPE_BDIR = 2;


    public static final int ENUM_POSITION_TYPE_NORMALROAD = 0;


    public static final int ENUM_POSITION_TYPE_NORMALNODE = 1;


    public static final int ENUM_POSITION_TYPE_CROSSNODE = 2;


    public int lMeshNo;


    public int lRoadID;


    public int lNodeID;


    public int eNodeType;


    public int eLinkDir;


    public int lChinaID;


    public int lRoadType;

    public int lLon;

    public int lLat;


    public int bVtct;


    public int nPtNo;


    public final MAPPOINT pStart = new MAPPOINT();


    public final MAPPOINT pVtct = new MAPPOINT();

    public int lDistance;

    public int lDistFromSt;

    public final byte szRoadName[] = new byte[200];

    /**
     * Copies every field into a new instance. Points are copied by x and y, so the clone owns its
     * own MAPPOINT objects. A null argument throws NullPointerException.
     */
    public static ROADINFO myClone(ROADINFO roadInfo){
        ROADINFO road = new ROADINFO();
        road.lMeshNo = roadInfo.lMeshNo;
        road.lRoadID = roadInfo.lRoadID;
        road.lNodeID = roadInfo.lNodeID;
        road.eNodeType = roadInfo.eNodeType;
        road.eLinkDir = roadInfo.eLinkDir;
        road.lChinaID = roadInfo.lChinaID;
        road.lRoadType = roadInfo.lRoadType;

        road.lLon = roadInfo.lLon;
        road.lLat = roadInfo.lLat;
        road.bVtct = roadInfo.bVtct;
        road.nPtNo = roadInfo.nPtNo;

        road.pStart.x = roadInfo.pStart.x;
        road.pStart.y = roadInfo.pStart.y;
        road.pVtct.x =roadInfo.pVtct.x;
        road.pVtct.y = roadInfo.pVtct.y;
        road.lDistance = roadInfo.lDistance;
        road.lDistFromSt = roadInfo.lDistFromSt;


        // Copies all 200 name bytes, so any bytes past the name's end travel with it.
        for(int i = 0,size=road.szRoadName.length; i<size; i++){
            road.szRoadName[i] = roadInfo.szRoadName[i];
        }
        return road;
    }



    /**
     * Does the same field-by-field copy as myClone, but into an existing dst, so that object keeps
     * its identity while taking src's values; passing the same object twice changes nothing.
     */
    public static void fill(ROADINFO dst, ROADINFO src){
        dst.lMeshNo = src.lMeshNo;
        dst.lRoadID = src.lRoadID;
        dst.lNodeID = src.lNodeID;
        dst.eNodeType = src.eNodeType;
        dst.eLinkDir = src.eLinkDir;
        dst.lChinaID = src.lChinaID;
        dst.lRoadType = src.lRoadType;

        dst.lLon = src.lLon;
        dst.lLat = src.lLat;
        dst.bVtct = src.bVtct;
        dst.nPtNo = src.nPtNo;

        dst.pStart.x = src.pStart.x;
        dst.pStart.y = src.pStart.y;
        dst.pVtct.x =src.pVtct.x;
        dst.pVtct.y = src.pVtct.y;
        dst.lDistance = src.lDistance;
        dst.lDistFromSt = src.lDistFromSt;

        for(int i = 0, size=dst.szRoadName.length; i<size; i++){
            dst.szRoadName[i] = src.szRoadName[i];
        }
    }

    /**
     * Clears every field, including the point coordinates and all 200 name bytes.
     */
    public void zero() {
        lMeshNo = 0;
        lRoadID = 0;
        lNodeID = 0;
        eNodeType = 0;
        eLinkDir = 0;
        lChinaID = 0;
        lRoadType = 0;

        lLon = 0;
        lLat = 0;
        bVtct = 0;
        nPtNo = 0;

        pStart.x = 0;
        pStart.y = 0;
        pVtct.x = 0;
        pVtct.y = 0;
        lDistance = 0;
        lDistFromSt = 0;

        for(int i = 0, len= szRoadName.length; i<len; i++) szRoadName[i] = 0;
    }
}
