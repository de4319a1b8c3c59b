/*
 * Holds a path count and an array of PATHOBJECT entries, which are set separately.
 */
package com.meltadex.mek;

public final class PATHOBJECTEX {


   public int lPathNum;


     public PATHOBJECT[] pPath;
}
