/*
 * Holds two ids, a 120-byte name buffer, a 4-byte floor buffer and coordinates.
 */
package com.meltadex.mek;

public final class SETTPOIINSIDE {


   public int   lPoiId;


   public int   lSett;


  public final byte  szName[] = new byte[120];



  public final byte szFloor[] = new byte[4];


  public int   lLon;


   public  int   lLat;
}
