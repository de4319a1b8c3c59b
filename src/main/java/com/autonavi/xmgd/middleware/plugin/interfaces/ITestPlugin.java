/*
 * Defines a test plugin that runs against an Activity and supplies its own View and icon. It
 * delivers POIs asynchronously through IPOIDataCallback and answers requestSomething through a
 * given Handler and message code.
 */
package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * 测试插件接口
 */
public interface ITestPlugin extends IPlugin {
	/**
	 * Keys for each POI Bundle passed to onPoiDataCome. KEY_CITY is the one key the other POI key
	 * sets lack.
	 */
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_NAME = "name";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_TELEPHONE = "telephone";
	public static final String KEY_ADMINCODE = "admincode";
	public static final String KEY_CITY = "city";
	
	static interface IPOIDataCallback {
		public void onPoiDataCome(List<Bundle> result, boolean isRepeatEnable);
	}
	/**
	 * 真正执行功能完成的接口
	 */
	public int test(Activity activity);
	/**
	 * 异步获得POI信息
	 * @param callback
	 */
	public void requestPoiData(IPOIDataCallback callback);
	
	/**
	 * 真正执行获得返回结果为同步返回
	 */
	public void requestSomething(Handler handler, int msg);
	
	public View getLayout(Activity activity);
	
	/**
	 * 获取本地插件的图标
	 */
	public Bitmap getBitmap();
	
}
