/*
 * Installs the crash handler as soon as the application is created, before any activity runs.
 */
package com.meltadex.acra;

import android.app.Application;

public class YahoApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        YahoUncaughtExceptionHandler.getInstance().init(getApplicationContext());
    }

    public static final int NOTIF_CRASH_ID = 0x3e7;
}
