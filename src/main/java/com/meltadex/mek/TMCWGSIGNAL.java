/*
 * Pairs a single-byte event id with an int id.
 */
package com.meltadex.mek;

public final class TMCWGSIGNAL {


   public byte cEventID;


   public int lWGId;
}
