/*
 * Holds version data in five fixed 32-byte buffers, plus two VERSIONDATA records and two
 * single-byte settings.
 */
package com.meltadex.mek;

public final class NAVIVERSION {


    /**
     * All the buffers are final, so callers fill them in place rather than replacing them.
     */
    public final byte[] szClientId = new byte[32];


    public final byte[] szDataFormat = new byte[32];


    public final byte[] szProductDate = new byte[32];


    public final byte[] szISBN = new byte[32];


    public final byte[] szShenTu = new byte[32];


    public final VERSIONDATA Engine = new VERSIONDATA();


    public final VERSIONDATA Map = new VERSIONDATA();


    public byte cDriverSide;


    public byte cLanguage;
}
