/*
 * Defines an augmented-reality plugin. The caller pushes navigation values in Bundles read by the
 * KEY_ARINFO_ keys and nearby points as lists of Bundles. It also notifies the plugin of locale,
 * day/night and zoom-view bitmap changes, and asks it for the AR View. The plugin reaches back
 * through the IAugmentedRealityCallBack given to getARView. Through it, the plugin issues command
 * ids, requests fresh AR or around data, fetches speed icons and changes the around-search
 * parameters.
 */
package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * 增强现实interface
 */
public interface IAugmentedRealityPlugin extends IPlugin {

	/**
	 * The stage sent with each onZoomViewBmpUpdate bitmap. START has no note, and the other two
	 * are documented as entering and leaving zoom-view mode.
	 */
	public enum ZOOMVIEW_STATUS {
		ZOOMVIEW_STATUS_START, 
		/**
		 * 进图模式
		 */
		ZOOMVIEW_STATUS_RUNNING, 
		/**
		 * 出图模式
		 */
		ZOOMVIEW_STATUS_END
	}

	/**
	 * Keys named for AR navigation values: speed limit, car speed, next road, car and destination
	 * position, remaining distance, GPS level, camera, voice and turn id. Only the key strings are
	 * fixed here, not the value types.
	 */
	static final String KEY_ARINFO_LIMIT_SPEED = "arinfo_limit_speed";
	static final String KEY_ARINFO_LIMIT_DISTANCE = "arinfo_limit_distance";
	static final String KEY_ARINFO_CAR_SPEED = "arinfo_car_speed";
	static final String KEY_ARINFO_NEXT_ROAD_NAME = "arinfo_next_road_name";
	static final String KEY_ARINFO_NEXT_ROAD_DIS = "arinfo_next_road_dis";
	static final String KEY_ARINFO_CAR_LAT = "arinfo_car_lat";
	static final String KEY_ARINFO_CAR_LON = "arinfo_car_lon";
	static final String KEY_ARINFO_DEST_LAT = "arinfo_dest_lat";
	static final String KEY_ARINFO_DEST_LON = "arinfo_dest_lon";
	static final String KEY_ARINFO_REMIN_DIS = "arinfo_remin_dis";
	static final String KEY_ARINFO_GPS_LEVEL = "arinfo_gps_level";
	static final String KEY_ARINFO_HAS_CAMERA = "arinfo_has_camera";
	static final String KEY_ARINFO_ENABLE_VOICE = "arinfo_enable_voice";
	static final String KEY_ARINFO_TURN_ID = "arinfo_turn_id";
	/**
	 * Keys named for the around-search settings (range, interval and type) and for a nearby
	 * point's position and name.
	 */
	static final String KEY_AROUNDSET_RANGE = "aroundset_range";
	static final String KEY_AROUNDSET_INTERVAL = "aroundset_interval";
	static final String KEY_AROUNDSET_TYPE = "aroundset_type";
	static final String KEY_AROUNDINFO_LAT = "aroundinfo_lat";
	static final String KEY_AROUNDINFO_LON = "aroundinfo_lon";
	static final String KEY_AROUNDINFO_NAME = "aroundinfo_name";
	/**
	 * Keys named for the current position's latitude and longitude.
	 */
	static final String KEY_CURRENTINFO_LAT = "currentinfo_lat";
	static final String KEY_CURRENTINFO_LON = "currentinfo_lon";

	/**
	 * Receives one Bundle of AR values, read by the KEY_ARINFO_ keys above.
	 */
	abstract public void updateARInfo(Bundle bundle);

	/**
	 * Takes a list of Bundles plus one extra Bundle, the same pairing the callback's
	 * requestAroundInfo uses.
	 */
	abstract public void updateAroundInfo(List<Bundle> list, Bundle bundles);

	abstract public void onLocaleChanged(Locale locale);

	abstract public void onDayNightChanged(boolean isNightMode);

	/**
	 * Hands the plugin its callback along with the request for its View.
	 */
	abstract public View getARView(Bundle bundles,
			IAugmentedRealityCallBack callBack);

	/**
	 * Pairs each zoom-view bitmap with its ZOOMVIEW_STATUS stage.
	 */
	abstract public void onZoomViewBmpUpdate(Bitmap bitmap,
			ZOOMVIEW_STATUS status);
	/**
	 * 界面关闭的时候也会调用该接口，返回上次的Bundle
	 * 初始化的时候传null，
	 */
	abstract public Bundle getAroundInfoParam();

	/**
	 * Supplied to the plugin through getARView. doCommand takes one of the CMD_ ids below and
	 * returns a boolean.
	 */
	static interface IAugmentedRealityCallBack {
		/**
		 * 关闭AR view
		 */
		static final int CMD_CLOSE_AR_VIEW = 0;
		/**
		 * 开启语音播放
		 */
		static final int CMD_OPEN_VOICE = 1;
		/**
		 * 关闭语音播放
		 */
		static final int CMD_CLOSE_VOICE = 2;

		/**
		 * cmdId 0 closes the AR view, 1 turns voice playback on and 2 turns it off, as the
		 * constants' notes describe.
		 */
		abstract public boolean doCommand(int cmdId);

		abstract public boolean requestAroundInfo(List<Bundle> listStyle,
				Bundle bundles);

		abstract public boolean requestARInfo(Bundle bundles);

		abstract public Bitmap getSppedIcon(boolean isMuteIcon, int iconSize);
		
		abstract public void changeAroundInfoParam(Bundle bundles);
	}

	/**
	 * Categories for around-search results. AROUNDTYPE_ALL comes first, so ordinal 0 stands for
	 * every category, and AROUNDTYPE_OTHER comes last.
	 */
	public static enum AROUND_TYPE {
		/**
		 * 所有
		 */
		AROUNDTYPE_ALL, 
		/**
		 * 加油站停车场
		 */
		AROUNDTYPE_GAS_PARK,
		/**
		 * 美食
		 */
		AROUNDTYPE_FOOD,
		/**
		 * 住宿
		 */
		AROUNDTYPE_LODGING, 
		/**
		 * 休闲
		 */
		AROUNDTYPE_RECREATION, 
		/**
		 * 购物
		 */
		AROUNDTYPE_SHOPPING, 
		/**
		 * 楼
		 */
		AROUNDTYPE_BUILDING, 
		/**
		 * 地点标记
		 */
		AROUNDTYPE_PLACE, 
		/**
		 * 路口
		 */
		AROUNDTYPE_CROSS, 
		/**
		 * 保险
		 */
		AROUNDTYPE_INSURANCE, 
		/**
		 * 商务住宅
		 */
		AROUNDTYPE_BUSINESS, 
		/**
		 * 医疗
		 */
		AROUNDTYPE_MEDICAL, 
		/**
		 * 汽车服务
		 */
		AROUNDTYPE_VEHICLE, 
		/**
		 * 政治教育机构及社会团体
		 */
		AROUNDTYPE_COMMUNITY, 
		/**
		 * 政府及机关团体
		 */
		AROUNDTYPE_GOVERNMENT, 
		/**
		 * 交通设施服务
		 */
		AROUNDTYPE_TRANSPORTATION, 
		/**
		 * 厕所
		 */
		AROUNDTYPE_TOILETS, 
		/**
		 * 其他
		 */
		AROUNDTYPE_OTHER 
	}

}
