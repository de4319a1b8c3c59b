/*
 * Defines a plugin that provides a data layer on the map. It is told when it is added to or
 * removed from the map, and it answers requestData with a query Bundle and map coordinates through
 * IMapLayerDataCallback. It also describes optional sub-layers, with separate icons for list
 * display and for the map.
 */
package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 地图层插件
 */
public interface IMapLayerPlugin extends IPlugin {
	/**
	 * Keys for a point Bundle in the callback's result lists.
	 */
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_NAME = "name";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_TELEPHONE = "telephone";
	public static final String KEY_ADMINCODE = "admincode";
	/**
	 * Keys named for the queried map position, area, road and admin code, as opposed to a single
	 * point's own fields.
	 */
	public static final String KEY_MAP_LAT = "map_lat";
	public static final String KEY_MAP_LON = "map_lon";
	public static final String KEY_MAP_AREANAME = "map_areaname";
	public static final String KEY_MAP_ROADNAME = "map_raodname";
	public static final String KEY_MAP_ADMINCODE = "map_admincode";
	
	/**
	 * onDataChanged carries a partial list with remain and total counts. onFinish carries the
	 * final list, an icon and the total, and onError passes a dataType code.
	 */
	static interface IMapLayerDataCallback {
		public void onBegin(int total);
		public void onFinish(List<Bundle> result, Bitmap icon, int total);
		public void onError(String err, int dataType);
		public void onDataChanged(List<Bundle> result, Bitmap icon, int remain, int total);
	}
	
	/**
	 * These two methods signal when the layer is put on the map and taken off it.
	 */
	public void onAddToMap();
	
	public void onRemoveFromMap();
	
	public void requestData(IMapLayerDataCallback callback, Bundle query, int mapX, int mapY);

	/**
	 * hasSubList and getSubNum both describe sub-layers, and getSubNum documents -1 as meaning
	 * there are none.
	 */
	public boolean hasSubList();
	
	/**
	 * 获取包含的子列表项的个数，返回-1表示不包含子列表项
	 */
	public int getSubNum();
	
	/**
	 * 获取子列点的标题
	 */
	public String[] getSubTitles(Locale locale);
	
	/**
	 * 获取子列点的描述
	 */
	public String[] getSubDescriptions(Locale locale);
	
	
	/**
	 * 获取子项的图标，主要用于LISTVIEW显示
	 */
	public Bitmap[] getSubLayerIcons();
	
	/**
	 * 获取子项的图标，主要用于在地图上显示
	 */
	public Bitmap[] getSubMapIcons();
	
	/**
	 * 获取本地插件的图标
	 */
	public Bitmap getLayerIcon();
	
	/**
	 * 获取本地插件在地图上的的图标
	 */
	public Bitmap getMapIcon();
}
