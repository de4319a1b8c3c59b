/*
 * Holds a position, a distance, and picture and arrow numbers.
 */
package com.meltadex.mek;

public final class SIGNPOST {


   public final MAPPOINT pt = new MAPPOINT();


   public int lDis;


   public int lPicNo;


   public int lArrNo;
}
