/*
 * Holds a type code and a fixed 200-byte name buffer.
 */
package com.meltadex.mek;

public final class NEARLINE {

    public int cType;

    public final byte[] szName = new byte[200];
}
