/*
 * Keeps one shared Setting holding an int for each key from 0 to 23, read from and written to the
 * private preferences file "setting". create must run before load or save, and load must run
 * before getValue returns stored values. putValue and reset change only the values in memory, and
 * save writes all 24 values in one commit.
 */
package com.autonavi.xmgd.middleware.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.navigator.toc.R;

/**
 * The program's int settings, kept in its preferences. The defaults are the items of
 * R.array.xmgd_default_preferences, in key order. putValue reports a change to
 * SettingChangedNotifier as int[]{key, old value, new value}.
 */
public final class Setting {

    public static final int SETTING_FONTSIZE = 0;
    public static final int SETTING_VIEWMODE = 1;
    public static final int SETTING_MAPDETAIL = 2;
    public static final int SETTING_THEMEMODE = 3;
    public static final int SETTING_CARMODE = 4;
    public static final int SETTING_LOWENERGY = 5;
    public static final int SETTING_WEATHER = 6;
    public static final int SETTING_REALTRAFFIC = 7;
    public static final int SETTING_DEMOSPEED = 8;
    public static final int SETTING_AUTOBACKCAR = 9;
    public static final int SETTING_VOICE = 10;
    public static final int SETTING_VOICEFREQ = 11;
    public static final int SETTING_ROLE = 12;
    public static final int SETTING_CUSTOMMAP = 13;
    public static final int SETTING_AUTOZOOMFONT = 14;
    public static final int SETTING_WAKELOCK = 15;
    public static final int SETTING_MOVEMODE = 16;
    public static final int SETTING_DOG = 17;
    public static final int SETTING_ROADBOOK = 18;
    public static final int SETTING_PRIORITY = 19;
    public static final int SETTING_DEBUGMODE = 20;
    public static final int SETTING_COMPASS = 21;
    public static final int SETTING_BLOCK = 22;
    public static final int SETTING_COMPUTERULE = 23;

    /**
     * Must equal the number of SETTING_ keys, and the default array must hold at least this many
     * items or load reads past its end.
     */
    private static final int COUNT = 24;
    private static final String PREFERENCES = "setting";
    /**
     * Each value is stored under this prefix plus its number, so SETTING_WEATHER lives under
     * "setting_6".
     */
    private static final String KEY = "setting_";

    private static Setting instance;

    private SharedPreferences preferences;
    /**
     * All zeros until create replaces it with the resource array.
     */
    private int[] defaults = new int[COUNT];
    private final int[] values = new int[COUNT];

    private Setting() {
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized Setting getObject() {
        if (instance == null) {
            instance = new Setting();
        }
        return instance;
    }

    public Setting create(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        defaults = context.getResources().getIntArray(R.array.xmgd_default_preferences);
        return this;
    }

    public boolean load() {
        for (int key = 0; key < COUNT; key++) {
            // A key that is missing from the file takes its default.
            values[key] = preferences.getInt(KEY + key, defaults[key]);
        }
        return true;
    }

    public boolean save() {
        SharedPreferences.Editor editor = preferences.edit();
        for (int key = 0; key < COUNT; key++) {
            editor.putInt(KEY + key, values[key]);
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public void destroy() {
        // Drops only the shared reference, so the next getObject builds a fresh object that needs
        // create and load again.
        instance = null;
    }

    /**
     * Unlike putValue there is no range check, so a key outside 0..23 throws.
     */
    public int getValue(int key) {
        return values[key];
    }

    public boolean putValue(int key, int value) {
        if (key < 0 || key >= COUNT) {
            return false;
        }
        // The change is reported even when the new value equals the old one.
        int old = values[key];
        values[key] = value;
        SettingChangedNotifier.getNotifier().trigger(new int[] { key, old, value });
        return true;
    }

    /** Puts every setting back to its default, reporting each one that changes. */
    public void reset() {
        for (int key = 0; key < COUNT; key++) {
            if (values[key] != defaults[key]) {
                // This goes through putValue, so nothing is written to preferences until save is
                // called.
                putValue(key, defaults[key]);
            }
        }
    }
}
