/*
 * Holds a type code, a MAPPOINT position and a fixed 200-byte name buffer.
 */
package com.meltadex.mek;

public final class NEARPOINT {


    public int cType;


    public final MAPPOINT ptPnt = new MAPPOINT();


    public final byte[] szName = new byte[200];
}
