/*
 * Runs App creation off the UI thread and passes the Boolean outcome to a LogoLoadCallback on the
 * UI thread. setListener must be called before execute, or onPostExecute has no callback to report
 * to. On failure the App's last error text is kept and logged.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.os.AsyncTask;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.Serializable;

final class LogoInitTask extends AsyncTask<Object, Object, Object> implements Serializable {
    private LogoLoadCallback listener;
    private String errorMessage = "";
    private boolean success = false;

    /**
     * The package-visible constructor ignores its byte argument and delegates to the private
     * no-argument one.
     */
    LogoInitTask(byte b) {
        this();
    }

    private LogoInitTask() {
    }

    public final void setListener(LogoLoadCallback listener) {
        this.listener = listener;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        // The first parameter must be a Context.
        Context context = (Context) params[0];
        App app = App.getApp();
        // On success the SearchManager singleton is also created here, on the background thread,
        // before the result is delivered.
        if (app.create(context)) {
            this.success = true;
            SearchManager.getInstance();
        } else {
            this.success = false;
            this.errorMessage = App.getLastError();
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[Logo]  lastError=" + this.errorMessage);
            }
        }
        // The result is always a Boolean, which LogoLoadCallback.handleTtsResult casts back.
        return Boolean.valueOf(this.success);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        if (this.listener != null) {
            LogoLoadCallback callback = this.listener;
        }
    }

    @Override // android.os.AsyncTask
    protected final void onProgressUpdate(Object... values) {
        ((Integer) values[0]).intValue();
        ((Integer) values[1]).intValue();
        if (this.listener != null) {
            LogoLoadCallback callback = this.listener;
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        if (this.listener != null) {
            this.listener.handleTtsResult(result);
        }
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        // A cancelled task reports failure through success, and onPostExecute is not called, so
        // the callback never learns the result.
        this.success = false;
        if (this.listener != null) {
            LogoLoadCallback callback = this.listener;
        }
    }
}
