/*
 * Pairs a mesh number with a road id.
 */
package com.meltadex.mek;

public final class WAYINFO {

    public int lMeshNo;

    public int lRoadID;
}
