/*
 * Keeps its results in static fields with no instance, so all readers share one set of values, and
 * load changes none of them.
 */
package com.autonavi.xmgd.middleware.utility;

import java.io.File;

/**
 * The licence and feature file (App.NAVIDATA + App.YAHO). Its format is encoded and no reader
 * for it is held here, so load never succeeds: the registration values keep their plain
 * defaults and every feature flag in config stays off unless a caller sets it.
 */
public final class Yaho {


    /**
     * Forty-one flags, indexed 0 to 40, all false until a caller sets one.
     */
    public static boolean[] config = new boolean[41];
    public static int Version;
    public static int RegisteType;
    public static int ClientNo;
    public static int DataVersion;
    public static int ModelNo;
    public static String ActiveCode = "";
    public static String Url = "";
    public static String Syscode = "";
    /** Provider, user id and password of the real-time traffic service. */
    public static String[] RealTrafficUserInfo = { "", "", "" };

    private Yaho() {
    }

    /** Returns 0 when there is no such file, 1 when the file is there but can't be read. */
    public static int load(String path) {
        File file = new File(path);
        // isFile is false for a directory as well as for a missing path, so both give 0.
        if (!file.isFile()) {
            return 0;
        }
        // Any existing file gives 1, and no static field is touched.
        return 1;
    }
}
