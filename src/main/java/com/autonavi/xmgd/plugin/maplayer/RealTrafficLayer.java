/*
 * Map layer plugin that switches the real-time traffic setting on and off rather than supplying
 * data points. Adding the layer to the map writes 1 to Setting.SETTING_REALTRAFFIC, and removing
 * it writes 0. requestData only records the callback and id, then reports begin and finish with no
 * data. While loaded, the layer listens to SettingChangedNotifier and passes changes of that one
 * setting to the stored callback as flag 1 or -1.
 */
package com.autonavi.xmgd.plugin.maplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.plugin.interfaces.IMapLayerPlugin;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.Locale;

public class RealTrafficLayer implements Notifier.IEventListener, IMapLayerPlugin{
	// 地图层加载的上下文
	private Context mContext = null;
	// 地图层需要的资源引用
	private Resources mRes = null;
	// 地图层默认图标
	private Bitmap mIcon = null;
	
	private int requestId = -1;
	
	/**
	 * Set by requestData and read by onEventOccured. It is null until the first request, and until
	 * then change events are dropped.
	 */
	private IMapLayerDataCallback mCallBack = null;
	
	// 构造函数
	public RealTrafficLayer() {
	}

	// 载入插件
	@Override
	public String load(Context context, Resources res) {
		mContext = context;
		mRes = mContext.getResources();
		mIcon = BitmapFactory.decodeResource(mRes, R.drawable.maplayers_tmc);
		
		// Subscribing in load and unsubscribing in unload bound the period in which onEventOccured
		// is called.
		SettingChangedNotifier.getNotifier().addListener(this);
		
		return null;
	}

	// 释放插件
	@Override
	public String unload() {
		
		SettingChangedNotifier.getNotifier().removeListener(this);
		
		return null;
	}
	
	@Override
	public void requestData(IMapLayerDataCallback callBack, Bundle args,
			int sub_ID, int reqID) {
		mCallBack = callBack;
		requestId = reqID;
		
		// Unlike the other uses in this class, callBack is used here without a null check, so
		// callers must pass one.
		mCallBack.onBegin(reqID);
		
		// There are no points to send, so the list is null and only the icon is returned.
		mCallBack.onFinish(null, mIcon, reqID);
	}



	@Override
	public void onAddToMap() {
		GDSystemConfig config = new GDSystemConfig();
		config.putValue(Setting.SETTING_REALTRAFFIC, 1);
	}

	@Override
	public void onRemoveFromMap() {
		GDSystemConfig config = new GDSystemConfig();
		config.putValue(Setting.SETTING_REALTRAFFIC, 0);
	}

	@Override
	public Bitmap getLayerIcon() {
		return mIcon;
	}

	@Override
	public Bitmap[] getSubLayerIcons() {
		return null;
	}

	@Override
	public Bitmap getMapIcon() {
		return mIcon;
	}

	@Override
	public Bitmap[] getSubMapIcons() {
		return null;
	}

	@Override
	public String[] getSubTitles(Locale locale) {
		return null;
	}

	@Override
	public String[] getSubDescriptions(Locale locale) {
		return null;
	}
	
	@Override
	public String getTitle(Locale locale) {
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_realtraffic) : "实时路况";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "实时路况";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "實時路況";
		} 
		return "Real-time traffic";
	}

	@Override
	public String getDescription(Locale locale) {
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_realtraffic) : "实时路况";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "实时路况";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "實時路況";
		} 
		return "Real-time traffic";
	}

	@Override
	public boolean hasSubList() {
		return false;
	}

	@Override
	public int getSubNum() {
		return 0;
	}
	
	@Override
	public void setLogFlag(boolean bLog) {
		
	}

	@Override
	public void onEventOccured(Notifier m, Object arg) {
		if(m instanceof SettingChangedNotifier){
			// Only int array payloads are read: element 0 picks the setting, element 2 is compared
			// with 1, and element 1 is not read. The array therefore needs at least three
			// elements.
			if (arg instanceof int[]){
				int[] p = (int[])arg ;
				if (p[0] == Setting.SETTING_REALTRAFFIC){
					// For example, {SETTING_REALTRAFFIC, x, 1} gives flag 1, while
					// {SETTING_REALTRAFFIC, x, 0} or any other third value gives -1. Both pass a
					// null list and a null icon.
					if (p[2] == 1){
						if (mCallBack != null){
							mCallBack.onDataChanged(null, null, 1, requestId);
						}
					}
					else{
						if (mCallBack != null){
							mCallBack.onDataChanged(null, null, -1, requestId);
						}
					}
				}
			}
		}
	}
}
