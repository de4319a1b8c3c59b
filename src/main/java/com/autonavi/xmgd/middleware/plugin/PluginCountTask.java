/*
 * Loads the inner plugins through the manager on the task's thread and posts the number loaded to
 * the handler.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.os.Handler;
import android.os.Message;

class PluginCountTask extends PluginManager.ScanTask {
	final PluginManager manager;
	PluginCountTask(PluginManager manager, String pluginpath, Handler handler, int what, boolean override){
		super(pluginpath, handler, what, override);
		this.manager = manager;
	}

	@Override
	public void run() {
		int countInner = manager.loadInnerPlugins();
		// The count travels as the message's obj, boxed as an Integer, with msgWhat as its what
		// code.
		mHandler.sendMessage(Message.obtain(mHandler, msgWhat, Integer
				.valueOf(countInner)));
	}
}
