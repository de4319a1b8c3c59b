/*
 * Describes one road as public fields: counts, a length, single-byte codes, a name and its points.
 */
package com.meltadex.mek;

public final class NETGUIDEROAD {


    public int lPointNum;


    public int lRoadLength;


    public byte cSoundType;


    public byte cNameLen;


    public byte cRoadLevel;


    public byte[] szRoadName;


    public MAPPOINT[] pPoint;

}
