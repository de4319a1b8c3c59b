/*
 * Holds a plugin wrapper together with an integer index, in two public fields set by the
 * constructor.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.middleware.plugin.PluginWrapper;

public class PluginAndLock 
{
	public PluginAndLock(int nIndex, PluginWrapper plugin)
	{
		mLock = nIndex;
		mPlugin = plugin;
	}
	public int mLock;
	public PluginWrapper mPlugin;
}
