/*
 * Holds a type, an index, a count and a MAPPOINT array.
 */
package com.meltadex.mek;

public final class TRACKOBJECT {


  public byte cType;


   public int   siIndex;


   public int   nCount;


   public MAPPOINT[] pPntArray;
}
