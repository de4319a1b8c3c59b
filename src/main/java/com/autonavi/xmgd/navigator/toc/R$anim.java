/*
 * Gives the app's five animation resources their Android resource IDs: entries 0 to 4 of type 0x04
 * under package byte 0x7f.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$anim {
    public static final int logo_circle = 0x7f040000;
    public static final int search_widget_close = 0x7f040001;
    public static final int search_widget_open = 0x7f040002;
    public static final int shortcut_widget_close = 0x7f040003;
    public static final int shortcut_widget_open = 0x7f040004;
}
