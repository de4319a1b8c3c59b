/*
 * Wraps an ADMININFO array in a single holder object.
 */
package com.meltadex.mek;

public final class wrapperADMININFO {

    public ADMININFO[] admininfo;

}
