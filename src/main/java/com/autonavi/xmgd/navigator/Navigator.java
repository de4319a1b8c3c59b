/*
 * Holds one public integer constant, SYSCODE, in a final class.
 */
package com.autonavi.xmgd.navigator;

public final class Navigator {
    public static final int SYSCODE = 21005;
}
