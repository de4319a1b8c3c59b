/*
 * Refreshes plugins found under path: it may first copy outer plugins there, then scans the SD
 * card path and posts the scan count to the handler.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.os.Handler;
import android.os.Message;

class PluginRefreshTask extends PluginManager.ScanTask {
	private final PluginManager manager;
	PluginRefreshTask(PluginManager manager, String pluginpath, Handler handler, int what, boolean override){
		super(pluginpath, handler, what, override);
		this.manager = manager;
	}

	@Override
	public void run() {
		// The copy runs only when the inherited notify flag is set, but the scan below runs every
		// time.
		if(notify)
			manager.copyOutterPlugins(path);
		
		int countOutter = manager.scanSdCardPlugins(path);
		
		mHandler.sendMessage(Message.obtain(mHandler,
				msgWhat, Integer.valueOf(countOutter)));
	}
}
