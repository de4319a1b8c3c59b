/*
 * Defines a plugin that adds one setting item: an icon, a count and localized labels for its
 * values, and a selected index that can be read, set or reset.
 */
package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.graphics.Bitmap;

import java.util.Locale;

public interface IPrefernceSettingItemPlugin extends IPlugin {
	
	/**
	 * 获取图标，必须绘制在28*28的图标上
	 */
	public Bitmap getItemIcon();
	
	public int getItemValuesCount();

	public String[] getItemValuesArray(Locale locale);
	
	/**
	 * getIndex and setIndex work with positions in the array from getItemValuesArray.
	 */
	public int getIndex();
	
	public void setIndex(int index);
	
	public int reset();

}
