package com.meltadex.mek;

public final class RELSHIPPOI {


  public final byte   szName[] = new byte[120];

  public int    lLon;


  public int    lLat;


  public int   lPoiIndex;
}
