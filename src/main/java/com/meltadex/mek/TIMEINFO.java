/*
 * Holds a date and time as six single-byte fields, each limited to the range -128 to 127.
 */
package com.meltadex.mek;

public final class TIMEINFO {


   public byte year;

    public byte month;

    public byte day;

    public byte hour;

    public byte minute;

    public byte second;

}
