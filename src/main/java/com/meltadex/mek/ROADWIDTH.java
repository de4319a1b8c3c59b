/*
 * Holds three int width settings as public fields.
 */
package com.meltadex.mek;

public final class
        ROADWIDTH {


    public int nWidSide;


    public int nWidth;


    public int bSide;


}
