/*
 * Gives four style resources their Android resource IDs, entries 0 to 3 of type 0x0b under package
 * byte 0x7f.
 */
package com.autonavi.xmgd.navigator.toc;

public final class R$style {
    public static final int anim_search_widget = 0x7f0b0001;
    public static final int anim_shortcut_widget = 0x7f0b0003;
    public static final int theme_search_widget = 0x7f0b0000;
    public static final int theme_shortcut_widget = 0x7f0b0002;
}
