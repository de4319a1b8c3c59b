package com.autonavi.xmgd.navigator.toc;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDHighwayGuide;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.discmenu.DiscMenu;
import com.autonavi.xmgd.discmenu.DiscMenuItem;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.MapView;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.ui.optional.widget.RouteProgress;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetAroundDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.traffic.RealTrafficManager;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.ROADNODE;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class Map extends MapActivity
		implements
			MapLayerListener,
			ShortcutListener,
			IProgressListener,
			IAugmentedRealityPlugin.IAugmentedRealityCallBack,
			GesturePro.IGestureProListener,
			MapCallback,
			IDataLoaderHandler.IDataLoadedCallback,
			ActionCallback {
	MapOpera mapOpera;
	private MapView mapView2;
	MapActivity.IMapController mapController2;

	private RelativeLayout overlayLayout;// 路名栏
	private GDScrollText roadNameText;// 当前道路名
	private GDScrollText nextRoadText;// 下一道路名
	private Button nextCrossDistanceButton;
	private ImageView arrowImage;// 转向箭头
	private Button backButton;
	private GDCurrentPointButtonEx currentPointButton;// 返回当前位置按钮
	private ArrayList cachedList;
	private GDHighwayGuide highwayGuide;
	private TextView distanceText;// 距离
	DiscMenu discMenu;// 圆盘菜单
	DiscMenuItem discItemNavigate;
	DiscMenuItem discItemRoute;
	DiscMenuItem discItemSearch;
	DiscMenuItem discItemTraffic;
	DiscMenuItem discItemSettings;
	DiscMenuItem discItemVoice;
	DiscMenuItem discItemMap;
	DiscMenuItem discItemPoi;
	DiscMenuItem discItemInfo;
	DiscMenuItem discItemExit;
	private TextView cityNameText;// 城市名
	private GDZoomButton zoomButton;// 增大、缩小按钮
	GDIndicateButton indicateButton;
	private GDImageButton arButton;// ar按钮
	private GDImageButton rtbButton;// rtb按钮

	private TextView distanceLabel;
	FloatPanel floatPanel;
	private View arView;
	private GesturePro gesturePro;

	private int index = 0;
	private boolean firstStartApp = true;
	private boolean firstLocation = true;
	private boolean firstStartLocation = true;
	boolean firstNetLocation = true;
	private boolean calLastRoute = false;
	private boolean isTrafficShown = false;
	private boolean backNavigating = false;
	private boolean isRouteShown = false;
	private boolean appExitedDone = false;
	private boolean isLocked = false;
	private int clickCount = 0;
	private Bitmap arrowBitmap = null;
	private ArrayList pendingDialogs = new ArrayList();

	private RouteProgress routeProgress;

	/* 是否开始了导航 */
	boolean isNaviStarted;
	// 语音管理
	public SpeechView speechView;
	public ActionInfo action;
	public boolean arMode;
	private int curAdminicode;

	/*
	 * 加载转向图片，flag 为 true 时加载 _HMT 版本
	 */
	private static Bitmap loadSouImage(int n, boolean flag) {
		return flag ?

		Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "dir/SOU" + n
				+ "_HMT.PNG") : Tool.loadImage(App.NAVIDATA
				+ App.ImageOnSDCard + "dir/SOU" + n + ".PNG");
	}

	/**
	 * The started argument is ignored; this always clears the flag.
	 */
	static void clearNaviStarted(Map map, boolean started) {
		map.isNaviStarted = false;
	}

	// 设置路况条数据信息
	private void updateRoadInfo(ROADNODE node) {
		nextCrossDistanceButton.setText(formatDistance(node.lNextDis));

		CharSequence temp=formatDistance(node.lRemainDis);
		// Only the number before the unit is wrapped in bold. A "km" string is split at "km" and
		// anything else at the last "m", e.g. "12.3km" becomes <b>12.3</b>km. If formatDistance
		// returned "" the substring throws, the catch swallows it and the plain text is kept.
		if (temp.toString().endsWith("km"))
		  try{
			temp = Html.fromHtml("<b>" + temp.toString().substring(0, temp.toString().lastIndexOf("km")) + "</b>km");
		  }catch(Exception e){
	      }
		else
		  try{
			temp = Html.fromHtml("<b>" + temp.toString().substring(0, temp.toString().lastIndexOf("m")) + "</b>m");
		  }catch(Exception e){
	      }

		distanceText.setText(temp);

		// Sound types outside 0..99 leave the current arrow image unchanged.
		if (node.cSoundType >= 0 && node.cSoundType <= 99) {
			// The _HMT arrow images are used only when the option is on, the region code
			// (curAdminicode / 10000) is 81 or 82, and the sound type is 51 to 58. Any other type
			// from 0 to 99 loads the normal image.
			if ((AppConfig.useHmtImages)
					&& (curAdminicode / 10000 == 81 || curAdminicode / 10000 == 82)
					&& node.cSoundType >= 51 && node.cSoundType <= 58) {
				if (refreshMapBitmap(node.cSoundType, true))
					arrowImage.setImageBitmap(arrowBitmap);
			} else if (refreshMapBitmap(node.cSoundType, false))
				arrowImage.setImageBitmap(arrowBitmap);
		}
		nextRoadText.setText(Tool.getString(node.szNextName));
	}

	// 根据当前的配置情况来设置主题(横竖屏|白天夜间)
	private void applyTheme(boolean flag, boolean flag1) {
		// flag picks portrait or landscape and flag1 picks day or night. With the action bar on,
		// the bar backgrounds and most text colors are left alone.
		if (!AppConfig.useActionBar) {
			if (flag) {
				if (flag1) {
					overlayLayout
							.setBackgroundResource(R.drawable.roadname_bar_port_day);
					nextCrossDistanceButton
							.setBackgroundResource(R.drawable.nextcrossdistance_port_day);
				} else {
					overlayLayout
							.setBackgroundResource(R.drawable.roadname_bar_port_night);
					nextCrossDistanceButton
							.setBackgroundResource(R.drawable.nextcrossdistance_port_night);
				}
			} else if (flag1) {
				overlayLayout
						.setBackgroundResource(R.drawable.roadname_bar_land_day);
				nextCrossDistanceButton
						.setBackgroundResource(R.drawable.nextcrossdistance_land_day);
			} else {
				overlayLayout
						.setBackgroundResource(R.drawable.roadname_bar_land_night);
				nextCrossDistanceButton
						.setBackgroundResource(R.drawable.nextcrossdistance_land_night);
			}
		}
		if (flag1) {
			if (!AppConfig.useActionBar) {
				roadNameText.setTextColor(Color.BLACK);
				nextRoadText.setTextColor(Color.BLACK);
				distanceText.setTextColor(Color.BLACK);
				nextCrossDistanceButton.setTextColor(Color.BLACK);
				backButton.setBackgroundResource(R.drawable.speed_day);
				backButton.setTextColor(Color.BLACK);
			}
			distanceLabel.setTextColor(Color.BLACK);
		} else if (!AppConfig.useActionBar) {
			roadNameText.setTextColor(Color.WHITE);
			nextRoadText.setTextColor(Color.WHITE);
			distanceText.setTextColor(Color.WHITE);
			nextCrossDistanceButton.setTextColor(Color.WHITE);
			backButton.setBackgroundResource(R.drawable.speed_night);
			backButton.setTextColor(Color.WHITE);
			distanceLabel.setTextColor(Color.WHITE);
		} else
			distanceLabel.setTextColor(Color.WHITE);

		// With the action bar on, this overrides the black or white color set above for the
		// next-crossing distance.
		if (AppConfig.useActionBar) {
			nextCrossDistanceButton.setTextColor(Color.GREEN);
		}

		currentPointButton.setExtraVisible(mapOpera.isCarOffCenter(), flag1);
		int n = mapOpera.getViewMode();
		mapOpera.getCarAngle();
		updateViewModeIcon(n);
		updateGpsButton(flag1);
		setArButtonTheme(flag1);
		setRtbButtonTheme(flag1);
		updateVoiceButton(mapOpera.isVoiceEnabled(), flag1);
		// routeProgress may be null, so the colors are set only when it exists. The magenta scheme
		// is used only for daytime without the action bar.
		if (routeProgress != null)
			if (!AppConfig.useActionBar && flag1)
				routeProgress.setColors(Color.rgb(254, 0, 254), Color.rgb(255,
						255, 255), Color.rgb(16, 163, 15), Color.rgb(253, 170,
						12), Color.rgb(222, 31, 45));
			else
				routeProgress.setColors(Color.rgb(254, 251, 165), Color.rgb(66,
						97, 123), Color.rgb(16, 163, 15), Color.rgb(253, 170,
						12), Color.rgb(222, 31, 45));
		highwayGuide.onChanged(flag1);
		zoomButton.onChanged(flag1);
		indicateButton.onChanged(flag1);
	}

	/**
	 * 按","分隔字符串，最后一个","之后的内容不计入结果。
	 * 
	 * @return 分隔后的字符串列表，如果s 为null则返回null。
	 */
	private static ArrayList splitCommas(String s) {
		if (s != null) {
			ArrayList list = new ArrayList();
			int n;
			int l = s.length();
			int srcPos = 0;
			// A piece is added only when a comma is reached, so the text after the last comma is
			// dropped: "a,b,c" gives [a, b], "a,b," gives [a, b], and a string without commas
			// gives an empty list.
			for (n = 0; n < l; ++n) {
				char ch = s.charAt(n);
				if (ch == ',') {
					String temp = s.substring(srcPos, n);
					srcPos = n + 1;
					list.add(temp);
				}
			}
			return list;
		}
		return null;
	}

	static void notifyTimeout(Map map) {
		map.showMessage("time out !");
	}

	private void setArButtonTheme(boolean flag) {
		if (flag)
			arButton.setBackgroundResource(R.drawable.ar_day);
		else
			arButton.setBackgroundResource(R.drawable.ar_night);
	}

	private void setSpeedText(int n) {
		if (AppConfig.useActionBar)
			backButton.setText(String.valueOf(n) + "km/h");
		else
			backButton.setText(String.valueOf(n));
	}

	static void showGpsInfo(Map map) {
		if (map.isGpsEnabled() == 0) {
			map.promptEnableGps();
		} else {
			Intent intent = new Intent(map, GPSInfo.class);
			Bundle bundle = new Bundle();
			// With no valid fix, placeholder info is sent so GPSInfo always gets an "info" extra,
			// with the satellite count set to 0.
			if (map.mapOpera.isGpsValid()) {
				bundle.putInt("satelliteCount", map.mapOpera.getSatelliteCount());
				bundle.putSerializable("info", map.mapOpera.getGpsInfo());
			} else {
				bundle.putInt("satelliteCount", 0);
				// 没有有效定位时传入空的GPS信息
				GPSINFO gpsinfo = new GPSINFO();
				gpsinfo.lLon = 0;
				gpsinfo.lLat = 0;
				gpsinfo.cStatus = 86;
				gpsinfo.cLongitude = 69;
				gpsinfo.cLatitude = 78;
				gpsinfo.cYear = 0;
				gpsinfo.cMonth = 1;
				gpsinfo.cDay = 1;
				gpsinfo.cHour = 1;
				gpsinfo.cMinute = 1;
				gpsinfo.cSecond = 1;
				gpsinfo.cSatelliteNum = 0;
				gpsinfo.dSpeed = 0.0;
				gpsinfo.dAzimuth = 0.0;
				gpsinfo.dHDOP = 0.0;
				gpsinfo.dAltitude = 0.0;
				bundle.putSerializable("info", gpsinfo);
			}
			intent.putExtra("bundle", bundle);
			map.startActivity(intent);
			// The GPSInfo screen is pushed on HistoryStack after starting it, keeping the stack in
			// step with the activity.
			HistoryStack.getObject().push(GPSInfo.class.getName());
		}
	}

	private void setRtbButtonTheme(boolean flag) {
		if (flag)
			rtbButton.setBackgroundResource(R.drawable.rtb_day);
		else
			rtbButton.setBackgroundResource(R.drawable.rtb_night);
	}

	final void showDialogByIndex(int n) {
		switch (n) {
			case 0 : {
				showDialog(7);
				break;
			}
			case 1 : {
				showDialog(8);
				break;
			}
			case 2 :
				showDialog(9);
				break;
			default :
				break;
		}
		return;
	}

	static void tryEnterArMode(Map map) {
		if (!MapOpera.hasRoute()) {
			App.getApp().showToast(R.string.toast_ar_noroute);
		} else if (map.mapOpera.getArPluginCount() > 0) {
			if (!map.arMode) {
				map.enterArMode();
			}
		} else {
			App.getApp().showToast("\u7f3a\u5c11AR\u7ec4\u4ef6\uff0c\u65e0\u6cd5\u5b8c\u6210AR\u529f\u80fd");
		}
	}

	/**
	 * Returns null when no cached item has the tag. cachedList must be set up before this is
	 * called.
	 */
	final GDMenuItem findMenuItemByTag(int n) {
		int i = 0, len = cachedList.size();
		for (i = 0; i < len; ++i) {
			GDMenuItem menuItem = (GDMenuItem) cachedList.get(i);
			if (menuItem.getTag() == n) {
				return menuItem;
			}
		}
		return null;
	}

	static void requestTrafficBroadcast(Map map) {
		// A system language of 1 gets an English notice instead of a broadcast, and this check
		// comes before the license-state check.
		if (App.getApp().getSystemLanguage() == 1) {
			App.getApp().showToast("No English Traffic Broadcast \uff01");
		} else if (AppConfig.authState == 2) {
			App.getApp().showToast(R.string.authExpired);
		} else if (map.mapOpera.getTrafficPluginCount() > 0) {
			map.mapOpera.playTrafficBroadcast();
		} else {
			App.getApp()
					.showToast("\u7f3a\u5c11\u8def\u51b5\u64ad\u62a5\u7ec4\u4ef6, \u65e0\u6cd5\u5b8c\u6210\u64ad\u62a5");
		}
	}

	private static String formatDistance(int n) {
		String string = "";
		float temp = n;
		// Distances of 100000000 m or more are capped at a fixed "99999.0km" instead of being
		// scaled.
		if (temp >= 100000000) {
			string += String.valueOf(99999.0f);
			string += "km";
			return string;
		} else if (temp >= 1000.0f) {
			DecimalFormat df = new DecimalFormat("####.#");
			string += df.format((float) (temp / 1000.0));
			string += "km";
		} else if (temp >= 0.0f) {
			DecimalFormat df = new DecimalFormat("####.#");
			string += df.format(temp);
			string += "m";
		}
		return string;
	}

	private void showOrQueueDialog(int n) {
		boolean navigating = mapOpera.isNaviTaskRunning();
		boolean isCurrentMap = getTopActivityClassName().equalsIgnoreCase(
				"com.autonavi.xmgd.navigator.toc.Map");
		boolean focus = hasWindowFocus();
		// A dialog is shown right away only while navigation runs and this screen is on top or has
		// focus. Otherwise its id is queued once; the contains check keeps duplicates out.
		if (navigating && (isCurrentMap || focus)) {
			// The old instance is removed first so showDialog builds the dialog again instead of
			// reusing a cached one.
			this.removeDialog(n);
			showDialog(n);
		} else {
			// 暂不能显示时先记下对话框
			if (pendingDialogs == null)
				pendingDialogs = new ArrayList();
			if (!pendingDialogs.contains(n))
				pendingDialogs.add(Integer.valueOf(n));
		}
	}

	private void dismissQueuedDialog(int n) {
		// The argument n is not used here; only dialog 3 is handled. If it was still queued it is
		// simply dropped. Otherwise it is dismissed, and the IllegalArgumentException thrown when
		// it was never shown is ignored.
		if (pendingDialogs != null)
			if (!pendingDialogs.remove(new Integer(3)))
				try {
					dismissDialog(3);
				} catch (IllegalArgumentException _ex) {
				}
	}

	/**
	 * The menu is rebuilt each time it opens. Route and Navigate appear only when the car is off
	 * the map center, and Route only when a route exists. The item passed with true is the last
	 * one added in each layout.
	 */
	static void showDiscMenu(Map map) {
		if (map.mapOpera.isCarOffCenter()) {
			if (!MapOpera.hasRoute()) {
				map.discMenu.clearItems();
				map.discMenu.addItem(map.discItemTraffic);
				map.discMenu.addItem(map.discItemSettings);
				if (Yaho.config[31]) {
					map.discMenu.addItem(map.discItemVoice);
				}
				if (Yaho.config[5]) {
					map.discMenu.addItem(map.discItemMap);
				}
				if (Yaho.config[22]) {
					map.discMenu.addItem(map.discItemPoi);
				}
				map.discMenu.addItem(map.discItemInfo);
				map.discMenu.addItem(map.discItemExit);
				map.discMenu.addItem(map.discItemSearch, true);
				map.discMenu.addItem(map.discItemNavigate);
				map.discMenu.refreshItemPos();
				map.discMenu.show();
			} else {
				map.discMenu.clearItems();
				map.discMenu.addItem(map.discItemTraffic);
				map.discMenu.addItem(map.discItemSettings);
				if (Yaho.config[31]) {
					map.discMenu.addItem(map.discItemVoice);
				}
				if (Yaho.config[5]) {
					map.discMenu.addItem(map.discItemMap);
				}
				if (Yaho.config[22]) {
					map.discMenu.addItem(map.discItemPoi);
				}
				map.discMenu.addItem(map.discItemInfo);
				map.discMenu.addItem(map.discItemExit);
				map.discMenu.addItem(map.discItemRoute);
				map.discMenu.addItem(map.discItemSearch, true);
				map.discMenu.addItem(map.discItemNavigate);
				map.discMenu.refreshItemPos();
				map.discMenu.show();
			}
		} else {
			map.discMenu.clearItems();
			map.discMenu.addItem(map.discItemTraffic);
			map.discMenu.addItem(map.discItemSettings);
			if (Yaho.config[31]) {
				map.discMenu.addItem(map.discItemVoice);
			}
			if (Yaho.config[5]) {
				map.discMenu.addItem(map.discItemMap);
			}
			if (Yaho.config[22]) {
				map.discMenu.addItem(map.discItemPoi);
			}
			map.discMenu.addItem(map.discItemInfo);
			map.discMenu.addItem(map.discItemExit, true);
			map.discMenu.refreshItemPos();
			map.discMenu.show();
		}
	}

	final void enterArMode() {
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "enterARMode");
		}
		// Calling this twice must not add a second AR view.
		if (arMode)
			return;
		arView = mapOpera.getArView(this);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.map_root);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				-1, -1);
		// The AR view goes in first, then the map view is taken out of its parent. exitArMode
		// later puts the map view back at index 0 of map_root, so the two must stay in step.
		relativelayout.addView(arView, param);
		ViewGroup contentView = (ViewGroup) (mapView2.getParent());
		contentView.removeView(mapView2);
		arMode = true;
		mapOpera.startAroundTimer();
		if (AppConfig.useActionBar) {
			getActionBar().hide();
			refreshOptionsMenu();
		}
	}

	private void setCurrentPointVisible(int n) {
		if (!AppConfig.useActionBar)
			currentPointButton.setVisibility(n);
	}

	/**
	 * 地图中心所在城市的数据提示面板
	 */
	private void updateCityNamePanel() {
		// Nothing is done until both the panel and its text view exist.
		if (floatPanel == null || cityNameText == null)
			return;

		GaoCoordinate gaocoord = new GaoCoordinate(0, 0);
		mapController2.getMapCenter(gaocoord);
		int longtitude = gaocoord.getLongitude();
		int latitude = gaocoord.getLatitude();
		// existCityData returning 0 is what counts here as a city whose data is missing, so the
		// tip panel is shown for it. If the region has no name the panel is hidden instead.
		boolean isRange = MapObject.getObject().existCityData(longtitude,
				latitude) == 0;// 获得内置城市数据
		if (isRange) {
			int curadminicode = MapEngine.MEK_GetAdmincodeEx(longtitude,
					latitude);
			String cityStringName = PoiController.getFullName(curadminicode, 1);
			if (cityStringName != null) {
				String curTip = getString(R.string.nodata_panel_tip1,
						("<font color='red'>" + cityStringName + "</font>\n\n\n"));
				Spanned text = Html.fromHtml(curTip);
				cityNameText.setText(text);
				floatPanel.show(true);
				return;
			}
		}
		floatPanel.hide(true);
	}

	// 设置线路进度
	private void updateRouteProgress() {
		MapHelper pathInfo = mapOpera.getPathInfo();
		if ((pathInfo == null || pathInfo.route == null || pathInfo.nodes == null)) {
			routeProgress.setTotalDistance(0.0f);
			routeProgress.setMiddleDistances(null);
			routeProgress.setCurDistance((float) 0.0f);
		} else {
			int totalLength = pathInfo.route.lTotalDis;
			int a[] = new int[]{-1, -1, -1, -1};
			// Only sound types 86 to 89 count as waypoints, each with its own slot; a later node
			// of the same type overwrites the slot but still raises the count.
			int nummiddle = 0;
			int len = pathInfo.nodes.length;
			for (int i = 0; i < len; ++i) {
				if (pathInfo.nodes[i].cSoundType == 86) {
					a[0] = pathInfo.nodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.nodes[i].cSoundType == 87) {
					a[1] = pathInfo.nodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.nodes[i].cSoundType == 88) {
					a[2] = pathInfo.nodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.nodes[i].cSoundType == 89) {
					a[3] = pathInfo.nodes[i].lRemainDis;
					nummiddle++;
				}
			}
			float midDisArray[] = new float[nummiddle];
			for (int i = 0; i < nummiddle; i++) {
				// Only the first nummiddle slots of a are read, so the tick marks line up only if
				// the waypoint types filled them from slot 0 upward. Each mark is the distance
				// already covered at that waypoint, e.g. a 50000 m route with 20000 m left at a
				// waypoint gives 30000. A slot still holding -1 yields totalLength + 1.
				midDisArray[i] = totalLength - a[i];
			}
			routeProgress.setTotalDistance(totalLength);
			routeProgress.setMiddleDistances(midDisArray);
			routeProgress.setCurDistance((float) 0.0f);
		}

	}

	final int isGpsEnabled() {
		boolean flag = false;
		// This throws if the setting string is null. It returns 1 when the allowed providers
		// include "gps", and 0 otherwise.
		if (Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED).indexOf("gps") != -1)
			flag = true;
		else
			flag = false;
		return flag ? 1 : 0;
	}

	final void exitApp() {
		// This guard makes exit run only once, even if it is triggered again while finishing. The
		// route is saved before resources are released.
		if (!appExitedDone) {
			appExitedDone = true;
			willFinish();
			mapOpera.saveRoute();
			mapOpera.releaseResources();
			speechView.release();
			ObserverRegistry.getInstance().reset();
			if (SearchManager.getInstance() != null) {
				SearchManager.getInstance().release();
			}
			if (RealTrafficManager.getInstance() != null) {
				RealTrafficManager.getInstance().release();
			}
			if (HTTPService.getService() != null)
				HTTPService.getService().freeService();
			if (SharePositionService.getService() != null) {
				SharePositionService.getService().freeService();
			}
			if (MapLayerManager.getInstance() != null) {
				MapLayerManager.getInstance().unloadPlugins();
			}
			AppConfig.isNetworkConnect = false;
			if (AppConfig.getInstance() != null) {
				AppConfig.getInstance();
				AppConfig.release();
			}
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// Notifications 0 and 1 are cleared so nothing is left in the status bar after
				// exit.
				notificationManager.cancel(0);
				notificationManager.cancel(1);
			}
			// A running data update is paused before it is released.
			if (DataUpdateManager.getInstance().isRunning()) {
				DataUpdateManager.getInstance().pause();
			}
			DataUpdateManager.getInstance().release();
			NetPoiDataLoaderHandler.destroy();
			NetAroundDataLoaderHandler.destroy();

			this.finish();// 结束
		}
	}

	private String getTopActivityClassName() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the first 10 tasks are checked. The first one whose top activity is in this package
		// is returned, and "" if there is none.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo info : runningTasks) {
			if (info.topActivity.getPackageName().equalsIgnoreCase(
					"com.autonavi.xmgd.navigator.toc"))
				return info.topActivity.getClassName();
		}
		return "";
	}

	private boolean isNetworkConnected() {
		ConnectivityManager c = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (c != null) {
			NetworkInfo[] info = c.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public final void exitArMode() {
		if (!arMode)
			return;
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.map_root);
		relativelayout.removeView(arView);
		// Putting the map view back at index 0 keeps it below the overlay controls.
		relativelayout.addView(mapView2, 0);
		arMode = false;
		mapOpera.stopAroundTimer();
		if (AppConfig.useActionBar) {
			getActionBar().show();
			refreshOptionsMenu();
		}
	}

}
