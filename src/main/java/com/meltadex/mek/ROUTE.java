/*
 * Holds route geometry and labels; the four pts1 slots start null, and pts2 stays null until
 * assigned.
 */
package com.meltadex.mek;

public final class ROUTE {

    public final MAPPOINT [] pts1 = new MAPPOINT[4];

    public MAPPOINT [] pts2 = null;

    public short count;

    public MAPPOINT pts;

    public String name;

    public String text;

    public long lon;

    public long lat;
}
