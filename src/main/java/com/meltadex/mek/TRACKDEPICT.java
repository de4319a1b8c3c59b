/*
 * Holds a 200-byte name, counts and flags, 14-byte start and end time buffers, and start and end
 * positions; all buffers are allocated once.
 */
package com.meltadex.mek;

public final class TRACKDEPICT {


   public final byte szName[] = new byte[200];


   public int   lNum;


  public  short siShow;


   public  short siIndex;


   public final byte szStarttime[] = new byte[14];


  public final byte szEndtime[] = new byte[14];


   public final MAPPOINT stStartPos = new MAPPOINT();


  public final MAPPOINT stEndPos = new MAPPOINT();
}
