/*
 * Holds an event, map and world point arrays, codes, and a separate point count.
 */
package com.meltadex.mek;

public final class TRAFFICINFO {


    public EVENTINFO pEventInfo;


     public MAPPOINT[] pPntArray;


     public FPOINT[] PWorldArray;


    public byte cRoadType;


    public byte cEventCode;


    public short nPntCount;
}
