/*
 * Defines a plugin that supplies custom nearby POIs. requestPoiData takes a latitude/longitude box
 * and reports through IPOIDataCallback. The sub-list methods describe optional child items with
 * titles, descriptions and icons.
 */
package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 定制的周边信息接口
 */
public interface ICustomizedAroundPlugin extends IPlugin {
	/**
	 * Keys for each POI Bundle in the list that onFinish receives.
	 */
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_NAME = "name";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_TELEPHONE = "telephone";
	public static final String KEY_ADMINCODE = "admincode";
	
	/**
	 * Reports that a request has started, then either its result list with a repeat flag or an
	 * error message.
	 */
	static interface IPOIDataCallback {
		public void onBegin();
		public void onFinish(List<Bundle> result, boolean isRepeatEnable);
		public void onError(String err);
	}
	
	/**
	 * The box is given as int minimum and maximum latitude and longitude.
	 */
	public void requestPoiData(int minLat, int minLon, 
	 int maxLat,
	 int maxLon, 
	 IPOIDataCallback callback);
	
	/**
	 * 获取包含的子列表项的个数，返回-1表示不包含子列表项
	 */
	public int getSubListSize();
	
	/**
	 * 获取子列点的标题
	 */
	public String[] getSubTitles(Locale locale);
	
	/**
	 * 获取子列点的描述
	 */
	public String[] getSubDescriptions(Locale locale);
	
	
	/**
	 * 获取子项的图标，主要用于在地图上显示
	 */
	public Bitmap[] getSubIcons();
	
	/**
	 * 获取本地插件的图标
	 */
	public Bitmap getIcon();
}
