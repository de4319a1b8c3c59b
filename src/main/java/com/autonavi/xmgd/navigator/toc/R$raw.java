/*
 * Gives the app's single raw resource its Android resource ID, entry 0 of type 0x05.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$raw {
    public static final int dogtip = 0x7f050000;
}
