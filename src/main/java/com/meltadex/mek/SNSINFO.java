/*
 * Holds four int values as public fields with no behavior.
 */
package com.meltadex.mek;

public final class SNSINFO {


   public int lUseable;


   public int ldPules;


   public int ldTime;


   public int ldAngle;
}
