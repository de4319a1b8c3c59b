/*
 * Holds search parameters as public fields, with zero() to reset them before a new search.
 */
package com.meltadex.mek;

public final class SEARCHCONDITION {

    public short nSearchType;

    public short nClassType;

    public int lOrigenType;

    public int lAdminCode;

    public int lLon;

    public int lLat;

    public int lAroundRange;

    public int lRoadId;

    public byte [] szKeyWord;

    /**
     * Clears every field and sets the keyword array to null.
     */
    public void zero() {
        nSearchType = 0;
        nClassType = 0;
        lOrigenType = 0;
        lAdminCode = 0;
        lAroundRange = 0;
        lRoadId = 0;
        lLon = 0;
        lLat = 0;
        szKeyWord = null;
    }
}
