/*
 * Keeps a single shared error message: setError replaces any earlier text, getError reads it back,
 * and clear empties it.
 */
package com.autonavi.xmgd.middleware.plugin;

public class PluginErrorManager {
	
	private static PluginErrorManager instance = null;
	
	public static synchronized PluginErrorManager getInstance()
	{
		if (null == instance)
		{
			instance = new PluginErrorManager();
		}
		return instance;
	}
	/**
	 * After this, the next getInstance call builds a new manager whose message starts empty.
	 */
	public static void freeInstance()
	{
		instance = null;
	}
	
	private StringBuilder errorBuffer = new StringBuilder();
	public void setError(String error)
	{
		errorBuffer.delete(0, errorBuffer.length());
		errorBuffer.append(error);
	}
	public void setError(int errCode, String error)
	{
		// For example, setError(7, "load failed") stores "[7] load failed".
		setError("[" + errCode + "] " + error);
	}
	
	public String getError()
	{
		return errorBuffer.toString();
	}
	
	public void clear()
	{
		errorBuffer.delete(0, errorBuffer.length());
	}
}
