/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.*), which can't be had here: only the members
 * the program calls. The settings it is given are kept and have no further effect.
 */
package com.iflytek;

import java.util.Locale;

public final class Setting {

    private static boolean logcat;
    private static Locale language = Locale.CHINESE;

    private Setting() {
    }

    public static void showLogcat(boolean show) {
        logcat = show;
    }

    public static void setLanguage(Locale locale) {
        language = locale;
    }
}
