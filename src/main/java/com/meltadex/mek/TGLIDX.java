/*
 * Holds three short indices as public fields with no behavior.
 */
package com.meltadex.mek;

public final class TGLIDX {


   public short usIdxA;


   public short usIdxB;


   public short usIdxC;
}
