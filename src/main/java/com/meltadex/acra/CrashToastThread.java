/*
 * Shows a long toast from its own thread with the handler's context, preparing a Looper first
 * because Toast needs one there.
 */
package com.meltadex.acra;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final YahoUncaughtExceptionHandler handler;

	CrashToastThread(YahoUncaughtExceptionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.mContext, "抱歉，导航软件出现异常！", Toast.LENGTH_LONG).show(); // 開Toast
		Looper.loop();
	}
}
