/*
 * Loads the installed plugins through the manager and posts how many were loaded to the handler as
 * an Integer obj under msgWhat.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.os.Handler;
import android.os.Message;

class PluginStatusTask extends PluginManager.ScanTask {
	private final PluginManager manager;
	PluginStatusTask(PluginManager manager, String pluginpath, Handler handler, int what, boolean override){
		super(pluginpath, handler, what, override);
		this.manager = manager;
	}

	@Override
	public void run() {
		int countInstalled = manager.loadInstalledPlugins();
		mHandler.sendMessage(Message.obtain(mHandler, msgWhat, Integer
				.valueOf(countInstalled)));
	}
}
