/*
 * Shows a toast from a worker thread, using the text resource id stored under RES_TOAST_TEXT in
 * the handler's crashResources and its mContext.
 */
package com.meltadex.acra;

import android.os.Looper;
import android.widget.Toast;

/**
 * This thread is used to display a <code>Toast</code> to the user.
 * 
 */
class ToastThread extends Thread {

    final YahoUncaughtExceptionHandler reporter;

    ToastThread(YahoUncaughtExceptionHandler reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // A Toast needs a Looper on the creating thread, and loop() then blocks so the toast's
        // messages get dispatched.
        Looper.prepare();
        Toast.makeText(reporter.mContext, reporter.crashResources.getInt("RES_TOAST_TEXT"),
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }

}
