package com.meltadex.mek;

public final class POIGATEINFO {


   public int   lPgType;


   public final byte  szName[] = new byte[120];


   public int   lLon;


  public int   lLat;


   public short siXPixel;


   public  short siYPixel;

}
