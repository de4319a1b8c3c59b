/*
 * Map layer plugin with seven sub layers whose selection is kept as bits of system config entry
 * 19. requestData sets the bit for the chosen sub layer and reports completion with no data.
 * Adding the layer to the map or removing it writes 0, which clears every bit. Titles and
 * descriptions come as seven-entry lists in simplified Chinese, traditional Chinese or English,
 * matching getSubNum.
 */
package com.autonavi.xmgd.plugin.maplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.middleware.plugin.interfaces.IMapLayerPlugin;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.Locale;

public class PoiPriorityLayer implements IMapLayerPlugin {
	// 地图层加载的上下文
	private Context mContext = null;
	// 地图层需要的资源引用
	private Resources mRes = null;
	// 地图层默认图标
	private Bitmap mIcon = null;
	
	private int requestId = -1;
	
	// 构造函数
	public PoiPriorityLayer() {
	}

	// 载入插件
	@Override
	public String load(Context context, Resources res) {
		mContext = context;
		mRes = mContext.getResources();
		mIcon = BitmapFactory.decodeResource(mRes, R.drawable.maplayers_first);
		return null;
	}

	// 释放插件
	@Override
	public String unload() {
		return null;
	}

	@Override
	public void requestData(final IMapLayerDataCallback callback,
			Bundle args, int sub_ID, int reqID) {
		requestId = reqID;
		
		GDSystemConfig config = new GDSystemConfig();
		// 19: POI filter property, one bit per sub layer
		int property = config.getValue(19);
		// Sub layer n sets bit 1 << n. For example, with entry 19 holding 5 and sub_ID 1, the
		// result is 5 | 2 = 7. Bits are only added here; an id outside 0 to 6 writes the value
		// back unchanged.
		switch (sub_ID) {
			case 0:
				property |= 1;
				break;
			case 1:
				property |= 2;
				break;
			case 2:
				property |= 4;
				break;
			case 3:
				property |= 8;
				break;
			case 4:
				property |= 0x10;
				break;
			case 5:
				property |= 0x20;
				break;
			case 6:
				property |= 0x40;
				break;
		}
		config.putValue(19, property);
		// Finishes at once with null data and without calling onBegin. A null callback is allowed.
		if (callback != null) {
			callback.onFinish(null, mIcon, reqID);
		}
	}

	@Override
	public void onAddToMap() {
		GDSystemConfig config = new GDSystemConfig();
		// Clears every sub layer bit, so a newly shown layer starts with nothing selected.
		config.putValue(19, 0);
	}

	@Override
	public void onRemoveFromMap() {
		GDSystemConfig config = new GDSystemConfig();
		// Clearing again on removal leaves no filter bits behind once the layer is gone.
		config.putValue(19, 0);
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

	/**
	 * Default sub titles, used for zh_CN and for a null locale before load. It is the same shared
	 * array on every call.
	 */
	final private static String [] mDefaultDesc = new String[]{
		   "加油站" ,
	        "停车场" ,
	        "餐厅" ,
	        "住宿" ,
	        "娱乐" ,
	        "景点" ,
	        "医院" 	
	};
	
	@Override
	public String[] getSubTitles(Locale locale) {
		String[] desc = null;
		// With no locale, the resource array is used once load has set mRes.
		if (locale == null) {
			if (mRes != null) {
				desc = mRes.getStringArray(R.array.priority_dialog_items);
			} else {
				desc = mDefaultDesc;
			}
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			desc = mDefaultDesc;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			// Unlike the shared mDefaultDesc, this array and the English one are built anew on
			// each call.
			desc = new String[]{
				"加油站" ,
		        "停車場" ,
		        "餐廳" ,
		        "住宿" ,
		        "娛樂" ,
		        "景點" ,
		        "醫院" 	
			};
		} else {
			desc = new String[]{
					"Gas Station",
		   			"Park",
		   			"Restaurant",
			        "Hotel" ,
			        "Entertainment" ,
			        "Spot" ,
			        "Hospital" 	
			};
		}
		
		return desc;
	}

	@Override
	public String[] getSubDescriptions(Locale locale) {
		// Chooses the list the same way as getSubTitles.
		String[] desc = null;
		if (locale == null) {
			if (mRes != null) {
				desc = mRes.getStringArray(R.array.priority_dialog_items);
			} else {
				desc = mDefaultDesc;
			}
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			desc = mDefaultDesc;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			desc = new String[]{
				"加油站" ,
		        "停車場" ,
		        "餐廳" ,
		        "住宿" ,
		        "娛樂" ,
		        "景點" ,
		        "醫院" 	
			};
		} else {
			desc = new String[]{
					"Gas Station",
		   			"Park",
		   			"Restaurant",
			        "Hotel" ,
			        "Entertainment" ,
			        "Spot" ,
			        "Hospital" 	
			};
		}
		
		return desc;
	}
	
	@Override
	public String getTitle(Locale locale) {
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_poi) : "兴趣点显示";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "兴趣点显示";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "興趣點顯示";
		}
		return "POI layer";
	}

	@Override
	public String getDescription(Locale locale) {
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_poi) : "兴趣点显示";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "兴趣点显示";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "興趣點顯示";
		} 
		return "POI layer";
	}

	@Override
	public boolean hasSubList() {
		return true;
	}

	@Override
	public int getSubNum() {
		// Matches the seven entries in each title list and the seven sub_IDs that requestData maps
		// to bits.
		return 7;
	}
	
	@Override
	public void setLogFlag(boolean bLog) {
		
	}
}
