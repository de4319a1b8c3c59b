/*
 * Hands out a LocationProvider for a Context by delegating entirely to LocationCore.createLocator.
 */
package com.autonavi.locate;

import android.content.Context;

/**
 * 定位提供商
 * 
 */
public final class LocatorFactory {

	/**
	 * 获取定位提供商
	 * 
	 * @param context
	 * @return
	 */
	public static LocationProvider getLocator(Context context) {
		return LocationCore.createLocator(context);
	}

}
