/*
 * Holds short-typed codes, coordinates, a name length and a 24-byte name buffer.
 */
package com.meltadex.mek;

public final class NODEINFO {


    public short cType;


    public short siX;


    public short siY;


    public short cNameLen;




    public final byte[] szName = new byte[24];
}
