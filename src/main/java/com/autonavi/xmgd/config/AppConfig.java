package com.autonavi.xmgd.config;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * The program's shared state and settings, held in static fields that the screens set and read.
 */
public final class AppConfig {

    /** The "autonavi" preferences, set by Register, Warn and Map. */
    public static SharedPreferences preferences;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /** Holo theme with an action bar, where the platform has one. */
    public static boolean useActionBar = sdkVersion >= 11;
    public static boolean showTitleBar;
    public static boolean inCall;

    private static String filesDir = "";

    private AppConfig() {
    }

    public static void setFilesDir(String dir) {
        filesDir = dir.endsWith("/") ? dir : dir + "/";
    }

    /** The program's own data folder, ending in "/". */
    public static String getDataDir() {
        return filesDir;
    }
}
