/*
 * Keeps one lazily created shared instance and caches the telephony device identifier read on the
 * first getInstance call.
 */
package com.autonavi.locate;

import android.telephony.TelephonyManager;

public final class DeviceInfo
{
 	private static DeviceInfo instance = null;
	
 	private static String deviceId = null;
 	
	protected DeviceInfo()
	{

	}
	
	public static DeviceInfo getInstance(TelephonyManager telephonyMgr)
	{
		if(null == instance)
		{
			instance = new DeviceInfo();
			deviceId = telephonyMgr.getDeviceId();
		}
		
		return instance;
	}

	/**
	 * Null before the first getInstance call.
	 */
	public static String getDeviceId()
	{
		return deviceId;
	}
}
