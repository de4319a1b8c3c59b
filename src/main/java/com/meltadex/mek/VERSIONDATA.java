/*
 * Holds a 32-byte version buffer and four short values.
 */
package com.meltadex.mek;

public final class VERSIONDATA {


   public final byte[] szVersion = new byte[32];


   public short nData1;


   public short nData2;


   public short nData3;


   public short nData4;
}
