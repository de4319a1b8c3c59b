package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.GeoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.POI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// The navigator's main map screen: saving state, handling incoming
// intents at startup, reacting to configuration and focus changes.
public final class Map extends MapActivity implements MapLayerListener,
		ShortcutListener, IProgressListener,
		IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener, MapStatusListener,
		IDataLoaderHandler.IDataLoadedCallback, ActionCallback
{
	MapOpera mapOpera;
	private NavigateStateHolder pathInfo;
	private GDScrollText nextRoadText;
	NetPoiDataLoaderHandler netPoiLoader;
	private boolean isPoiShown;
	private POIExpandableListAdapter expandableListViewAdapter;
	GDPageableListView pageableListView;
	private AlertDialog noticeDialog;
	private AlertDialog externalListDialog;
	private Dialog mProcessDialog;
	POI[] externalPois;
	private GesturePro gesturePro;
	private int index = 0;
	private boolean firstStartApp = true;
	private boolean firstLocation = true;
	private boolean firstStartLocation = true;
	boolean firstNetLocation = true;
	private boolean calLastRoute = false;
	private boolean backNavigating = false;
	private boolean inRouteMode = false;
	private boolean isRouteShown = false;
	private boolean appExitedDone = false;
	private boolean isLocked = false;
	private boolean isNeedRestartNavigator = false;
	private boolean isNavigating = false;
	private boolean hasExternalCall = false;
	private boolean isAutoZoom = false;
	private boolean isRefreshing = false;
	private long lastLocateTime = 0L;
	private long lastClickTime = 0L;
	private int clickCount = 0;
	private ArrayList<Integer> pendingDialogs = new ArrayList<>();
	private final GDTimer locateTimer;
	int currentShortcutResId;
	public boolean isEnterVoiceMode;
	public SpeechView voiceController;
	public ActionInfo voiceAction;
	private boolean isPoiLoading;
	public boolean arMode;
	private int curAdminicode;
	
	@Override
	protected final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putBoolean("firstStartApp", firstStartApp);
		outState.putBoolean("firstLocation", firstLocation);
		outState.putBoolean("firstStartLocation", firstStartLocation);
		outState.putBoolean("showSimulateEndDlg", isRouteShown);
		outState.putBoolean("shouldDoShowMapBack", backNavigating);
		outState.putBoolean("shouldDoShowCrossBack", inRouteMode);
		if (externalListDialog != null) {
			outState.putBoolean("isExternalListShowing", externalListDialog.isShowing());
		} else
			outState.putBoolean("isExternalListShowing", false);
		outState.putBoolean("calLastRoute", calLastRoute);
		outState.putBundle("mMapOperaParam", mapOpera.getStateBundle());
		outState.putInt("nextDis", index);
		outState.putSerializable("sPathInfo", pathInfo);
		outState.putBoolean("appExitedDone", appExitedDone);
		outState.putIntegerArrayList("mPendingDialogs", pendingDialogs);
		outState.putInt("mCurrentShortcutResId", currentShortcutResId);
		// A timer status of 1 is stored as running.
		outState.putBoolean("locateTimerRun", locateTimer.getStatus() == 1);
		outState.putBoolean("isNeedRestartNavigator", isNeedRestartNavigator);
		if (Tool.LOG) Tool.LOG_I("middleware", "[Map] onSaveInstanceState shouldCloseCalDialog " + isNavigating);
		outState.putBoolean("shouldCloseCalDialog", isNavigating);
		// The key names for clickCount and lastClickTime differ from the field names; restoring
		// code must use these keys.
		outState.putInt("oldAdmin", clickCount);
		outState.putLong("lastLocateTime", lastLocateTime);
		outState.putLong("lastUnLocateTime", lastClickTime);
		// 语音标志
		outState.putBoolean("isEnterVoiceMode", isEnterVoiceMode);
		outState.putSerializable("mVoiceAction", voiceAction);
		outState.putBoolean("firstNetLocation", firstNetLocation);
		outState.putSerializable("externalPoiList", externalPois);
		//AR模式退出，数据收到后需要进入AR模式视图
		outState.putBoolean("shouldEnterARMode", arMode);
		//处理外部导入
		outState.putBoolean("hasExternalCall", hasExternalCall);
		
		//处理外部导入搜索，在返回到当前Activity时需要知道，netPoiLoader是否正在搜索数据
		outState.putBoolean("poiHandlerLoading", netPoiLoader.isLoading());		
		// The key is written only when the dialog exists, so a reader must supply its own default.
		if(mProcessDialog != null)
			outState.putBoolean("isProcessDialogShown", mProcessDialog.isShowing());
		outState.putInt("curAdminicode",curAdminicode);
		if(voiceController!=null)
			outState.putBundle("mVoiceBundle", voiceController.saveState());
	}
	
	@Override
	protected final void onStart()
	{
		long time2 = Calendar.getInstance().getTimeInMillis();
		
		super.onStart();
		
		isAutoZoom = true;
		if ( null == App.instance ) return;
		
		if (Tool.LOG) Tool.LOG_I("middleware", "[Map]  onStart intent=" + getIntent());
		
		// 判断是否有外部mapinfo进入的请求
		{		
			Intent intent = AppConfig.getMapInfoIntent();
			if ( null != intent )
			{
				Uri data = intent.getData();
				// The null check on data covers only the SHOWMAP test; for the other three schemes
				// getScheme() is called on data directly, so a null data throws here before the
				// null branch below is reached.
				if ((data!=null&&data.getScheme().equalsIgnoreCase("SHOWMAP"))
						|| data.getScheme().equalsIgnoreCase("NAVI")
						|| data.getScheme().equalsIgnoreCase("GEOSHOWMAP")
						|| data.getScheme().equalsIgnoreCase("GEONAVI"))
				{
					if(isEnterVoiceMode){
						AppConfig.setMapInfoIntent((Intent)null);
					}
					else if ( null == data ) 
					{
						hasExternalCall = true;  //掉过外部导入
						AppConfig.setMapInfoIntent((Intent)null);
					}
					else{
						try{
							int[] poi;
							
							//to initializate Favriote
							PoiStore favStore = new PoiStore();
							
							//获取经纬度
							ArrayList <String> postion = splitCommas(data.getSchemeSpecificPart());
							
							// A list with fewer than two entries makes get(1) throw, which the
							// catch below turns into the parameter toast.
							if(	postion != null
								&& postion.get(0) != null
								&& !"".equals(postion.get(0))
								&& postion.get(1) != null
								&& !"".equals(postion.get(1)))
							{
								// Decimal degrees from the URI are scaled by 1,000,000 to integer
								// units, so "116.397,39.908" gives {116397000, 39908000}; the
								// float parse limits precision to about seven significant digits.
								poi = new int[]{ 
									(int)(Float.parseFloat(postion.get(0)) * 1000000),
									(int)(Float.parseFloat(postion.get(1)) * 1000000) 
								};
							}
							else
							{
								poi = new int[]{ 
									0,
									0 
								};							
							}
								
							// judge current city has or not has city data
							int index = MapObject.getObject().existCityData(poi[0], poi[1]);
							
							//如果没有城市数据，地图显示导航传入的scheme改为SHOWMAP
							if(index == 0){
								// The NAVI replace runs first, so "GEONAVI" already becomes
								// "GEOSHOWMAP" before the second replace, which then finds
								// nothing; either way a navigation request falls back to just
								// showing the map when existCityData reports 0 for the point.
								data = Uri.parse(data.toString().replace("NAVI", "SHOWMAP").replace("GEONAVI", "GEOSHOWMAP"));
							}
							
							//移动
							if(data!=null&&data.getScheme().equalsIgnoreCase("SHOWMAP")) 
							{
								//获取收藏
								POI lPoi = favStore.getFavorite(poi[0],poi[1]);
								PoiSearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentA = new Intent();
								intentA.setAction("com.autonavi.xmgd.toc.action.moveMap");
								onNewIntent(intentA);
							}
							//设置目的输传入的scheme不属于上面情况--设置为目的地
							else if (data.getScheme().equalsIgnoreCase("NAVI"))
							{
								//获取收藏
								POI lPoi = favStore.getFavorite(poi[0],poi[1]);
								PoiSearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentB = new Intent();
								intentB.setAction("com.autonavi.xmgd.toc.action.setDest");
								onNewIntent(intentB);
							}
							//移动
							else if(data.getScheme().equalsIgnoreCase("GEOSHOWMAP"))
							{
								// GEO schemes carry coordinates in the other system, so they are
								// converted through GaoCoordinate before the favorite lookup,
								// while plain SHOWMAP and NAVI pass the scaled values through
								// unchanged.
								GaoCoordinate aa = new GaoCoordinate(new GeoCoordinate(poi[0],poi[1])) ;
								POI lPoi = favStore.getFavorite(aa.getLongitude(),aa.getLatitude());
								PoiSearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentA = new Intent();
								intentA.setAction("com.autonavi.xmgd.toc.action.moveMap");
								onNewIntent(intentA);
							}
							//设置目的输传入的scheme不属于上面情况--设置为目的地
							else if (data.getScheme().equalsIgnoreCase("GEONAVI"))
							{
								GaoCoordinate aa = new GaoCoordinate(new GeoCoordinate(poi[0],poi[1])) ;
								POI lPoi = favStore.getFavorite(aa.getLongitude(),aa.getLatitude());
								PoiSearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentB = new Intent();
								intentB.setAction("com.autonavi.xmgd.toc.action.setDest");
								onNewIntent(intentB);
							} 
						}catch (NumberFormatException e) {
							App.getApp().showToast("请正确传入参数！");
						}catch(Exception e){
							App.getApp().showToast("请正确传入参数！");
						}finally{
							// Whatever the outcome, the stored intent is cleared here so the same
							// request is not replayed on the next onStart, and hasExternalCall
							// records that an external request was consumed.
							hasExternalCall = true;  //掉过外部导入
							AppConfig.setMapInfoIntent((Intent)null);
						}
					}
				}
			}		
		}
		
		//外部分享
		{
			Intent intent = AppConfig.getShareIntent();
			if(null != intent){
				if (isEnterVoiceMode) {
					AppConfig.setShareIntent((Intent) null);
				} else {
					try {
						String name = intent.getStringExtra("name");
						int lon = intent.getIntExtra("lon", 0);
						int lat = intent.getIntExtra("lat", 0);
						// A zero lon or lat counts as missing, so a point exactly on the equator
						// or prime meridian is rejected.
						if (name != null && lon != 0 && lat != 0) {
							// 经纬度验证
							int index = MapObject.getObject().existCityData(
									lon, lat);
							// existCityData returns -1 for an invalid coordinate and 0 for an area
							// without data; both only show a toast and the code still goes on to
							// move the map to the point.
							if (index == -1) {
								App.getApp().showToast("经纬度有误，无法定位到该点！");
							} else if (index == 0) {
								App.getApp().showToast(
										"该点所在区域无数据，无法定位到该点！");
							}
							
							// 获取收藏
							PoiStore favStore = new PoiStore();
							POI lPoi = favStore.getFavorite(lon, lat);
							// copyName runs before the null check on lPoi, so a null favorite
							// throws here and ends in the parse-failure toast.
							lPoi.copyName(Tool.getBytes(name));
							if( lPoi != null ) {
								if (Tool.LOG) Tool.LOG_I("middleware", "[Map] doShareRequest  poi  lon=" + lPoi.lLon + " lat=" + lPoi.lLat);
							}
							PoiSearchManager.getInstance().setSelectedPoi(lPoi);

							Intent intentA = new Intent();
							intentA.setAction("com.autonavi.xmgd.toc.action.moveMap");
							onNewIntent(intentA);
						} else {
							App.getApp().showToast("经纬度或者名称有误，无法定位到该点！");
						}

					} catch (Exception e) {
						App.getApp().showToast("解析出现异常，解析失败！");
					} finally {
						hasExternalCall = true; // 掉过外部导入
						AppConfig.setShareIntent((Intent) null);
					}
				}
			}
		}

		// 判断是否有三星请求长申请(from external)
		{	
			Intent intent = AppConfig.getSamsungIntent();
			if(intent!=null)
			{
				if(isEnterVoiceMode){
					AppConfig.setSamsungIntent((Intent)null);
				}
				else{
					if( noticeDialog != null && noticeDialog.isShowing() ) {
						noticeDialog.dismiss();
					}
					
					if( externalListDialog != null && externalListDialog.isShowing() ) {
						externalListDialog.dismiss();
					}
					
					if( Tool.LOG ) Tool.LOG_I("middleware", "[Map] doSamsungRequest");
					
					String name = intent.getStringExtra("area");
					String keyword = intent.getStringExtra("keyword");
					String address = intent.getStringExtra("address");
					// The area name is matched against the current locale; -1 means no admin code
					// was found, and the intent is cleared without setting hasExternalCall.
					int id = AppConfig.getAdminCode(name,this.getResources().getConfiguration().locale);
					if (id == -1) {
						App.getApp().showToast("您所访问的城市数据未下载或者区域有误，请传入正确参数！");
						AppConfig.setSamsungIntent((Intent)null);
					} else {
						PoiSearchManager.getInstance().setSearchArea(id);
						int language = App.getApp().getSystemLanguage();
						
						if (keyword != null) {

							// Language 1 is treated as English; other languages first convert the
							// text with Tool.ToSBC before searching.
							if (language == 1) {// en
								if (PoiSearchManager.getInstance().requestKeywordSearch(keyword)){
									PoiSearchManager.getInstance().setProgressListener(this);
									AppConfig.setSamsungAction(intent.getAction());
									// Dialog 11 is shown only when the search request was
									// accepted; a refused request just reports that a search is
									// already running.
									showDialog(11);
								}else{
									App.getApp().showToast(R.string.text_searching);
								}
							} else {
								String temp = Tool.ToSBC(keyword);
								// 按关键字搜索
								boolean isDone = PoiSearchManager.getInstance().searchByMixed(temp);							
								if (isDone) {
									PoiSearchManager.getInstance().setProgressListener(this);
									AppConfig.setSamsungAction(intent.getAction());
									showDialog(11);
								} else {
									App.getApp().showToast(R.string.text_searching);
								}	
							}
						} else {
							if (address != null) {
								if (language == 1) {// en
									if( PoiSearchManager.getInstance().requestAddressSearch(address)){
										PoiSearchManager.getInstance().setProgressListener(this);
										AppConfig.setSamsungAction(intent.getAction());
										showDialog(11);

									}else{
										App.getApp().showToast(R.string.text_searching);
									}
								} else {
									String temp = Tool.ToSBC(address);
									if( PoiSearchManager.getInstance().requestAddressSearch(temp)){
										PoiSearchManager.getInstance().setProgressListener(this);
										AppConfig.setSamsungAction(intent.getAction());
										showDialog(11);

									}else{
										App.getApp().showToast(R.string.text_searching);
									}
								}
							} else {
								App.getApp().showToast("请传入正确的参数！");	
							}
						}

						hasExternalCall = true;  //掉过外部导入
						AppConfig.setSamsungIntent((Intent)null);
					}
				}
			}
		}
		
		//判断是否有外部请求
		{
			Intent intent = AppConfig.getExternalIntent();			
			if(null != intent){
				if(isEnterVoiceMode){
					AppConfig.setExternalIntent((Intent)null);
				}
				else{
					if( noticeDialog != null && noticeDialog.isShowing() ) {
						noticeDialog.dismiss();
					}
					
					if( externalListDialog != null && externalListDialog.isShowing() ) {
						externalListDialog.dismiss();
					}
					
					if( Tool.LOG ) Tool.LOG_I("middleware", "[Map] doExternalRequest");
					
					if ( null == intent ) 
					{
						hasExternalCall = true;  //掉过外部导入
						AppConfig.setExternalIntent((Intent)null);
					}
					else
					{
						try{
							Uri uri = intent.getData();	
							if(uri != null)
							{
								String schemeSpecificPart = null;
								if (uri != null) 
								{
									String name = URLDecoder.decode(uri.toString().trim());
									
									// Only URIs of the exact form "geo:0,0?q=<text>" with
									// non-empty text are accepted, e.g. "geo:0,0?q=coffee"
									// searches for "coffee"; any other URI gets the parameter
									// toast.
									if(	name.startsWith("geo:0,0?q=") 
									 && name.length() > "geo:0,0?q=".length())
										schemeSpecificPart = name.substring("geo:0,0?q=".length());
								}
								
								if (schemeSpecificPart != null )
								{
									//外部请求为设置目的地时
									if(intent.getAction().equals("com.autonavi.xmgd.action.NAVIGATE")){
										AppConfig.setExternalAction("com.autonavi.xmgd.toc.action.setDest");
										
									}else{
										AppConfig.setExternalAction("com.autonavi.xmgd.toc.action.moveMap");	
									}
									//设置事件和显示的处理类
									netPoiLoader.registerObserver(this);
									//注册pageableListView到netPoiLoader
									netPoiLoader.registerObserver(pageableListView);
				
									//重置PageableListView，
									expandableListViewAdapter.setPoiArray(null);
									expandableListViewAdapter.notifyDataSetChanged();
									GDPageableListView.InitParam();
									
									//获取地图中心
									GaoCoordinate aa = new GaoCoordinate(0, 0);
									MapObject.getObject().getMapCenter(aa) ;
									new PoiController();
									
									netPoiLoader.removeAll();
									netPoiLoader.setSearchParm(schemeSpecificPart, "", 0);
									netPoiLoader.startSearch();

									showDialog(11);
								} else {
									App.getApp().showToast("请正确传入参数！");
								}
							}

						}catch (NumberFormatException e) {
							App.getApp().showToast("请正确传入参数！");	
						}catch(Exception e){
							App.getApp().showToast("请正确传入参数！");	
						}finally{					
							hasExternalCall = true;  //掉过外部导入
							AppConfig.setExternalIntent((Intent)null);
						}
					}
				}
			}
		}
		
		if( mapOpera.isCrossRoute() ) {
			mapOpera.updateCrossPopup();
		}

		if( mapOpera.isRouteReady() ) {
			mapOpera.refreshRoute();
		}

		if(isLocked) {
			applyTheme(mapOpera.isPortrait(), mapOpera.isDayMode());
			isLocked = false;
		}
		
		// update favorite popupwindow information
		mapOpera.updateFavPopup((POI)null);
		mapOpera.updateDestPopup(null);
		
		//注册netPoiLoader
		if(netPoiLoader != null &&  (AppConfig.getPendingSearchAction()!=null||isPoiLoading)) {
			//注册netPoiLoader的listener
			netPoiLoader.registerObserver(this);
			//注册pageableListView到netpoiloader
			netPoiLoader.registerObserver(pageableListView);
			// isPoiShown is cleared once used; getValues is called only when loading has already
			// finished, otherwise the registered observers receive the data when it completes.
			if(isPoiShown){
				isPoiShown = false;
				if(!netPoiLoader.isLoading()) //如果netPoiLoader没有在加载
					netPoiLoader.getValues();
			}
		}
		
		long time3 = Calendar.getInstance().getTimeInMillis();
		if ( Tool.LOG ) Tool.LOG_I("middleware","[Map]  onStart time = "+(time3 - time2)); 
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		isAutoZoom = false;
		if ( Tool.LOG ) Tool.LOG_I("middleware", "[Map]  onStop");
	}

	@Override
	protected final void onUiConfigurationChanged(Configuration oldConfig,
			Configuration newConfig)
	{
		if ( Tool.LOG ) Tool.LOG_I("middleware", "[Map]  onUiConfigurationChanged");

		// After a locale change the route texts are rebuilt from the current path so guidance
		// shows in the new language; mRoadNode[1] assumes at least two road nodes.
		if ( !newConfig.locale.equals(oldConfig.locale) && mapOpera.hasActiveRoute() ) {
			PathObject po = MapObject.getObject().getPathObject();
			pathInfo.setNavigateInfo(
					po.getPathInfo().mNavigateInfo,
					po.getPathInfo().mPathInfo,
					po.getPathInfo().mRoadNode);
			mapOpera.applyPathInfo(pathInfo);
			if ( po.getPathInfo().mRoadNode != null )
				nextRoadText.setText(Tool.getString(po.getPathInfo().mRoadNode[1].szNextName));
		}

		if( newConfig.orientation != oldConfig.orientation )
			applyTheme(mapOpera.isPortrait(), mapOpera.isDayMode());

        if(!newConfig.locale.equals(oldConfig.locale)){ 
        	MapLayerManager.getInstance().updateTitles(newConfig.locale);
        	mapOpera.onLocaleChanged2(newConfig.locale);
        }

	}

	@Override
	protected final void onUiProcessKilled(boolean willExit)
	{
		super.onUiProcessKilled(willExit);
		
		// When the app has exited, this screen finishes and Start is launched in a new task so the
		// navigator restarts from its entry point.
		if( willExit ){
			// App 己退出
			isRefreshing = true;
			finish();
			
			// 退出后重启Start Activity
			Intent mainIntent = new Intent();
			mainIntent.setAction(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.toc", "com.autonavi.xmgd.navigator.toc.Start"));
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
		}
	}

	@Override
	public final void onWillStart()
	{
	}

	@Override
	public final void onSweep()
	{
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if ( hasFocus ) {
			if ( null != pendingDialogs
					&& pendingDialogs.size() > 0 )
			{
				// Dialogs queued while the window had no focus are shown once focus returns, then
				// the queue is cleared so each is shown only once.
				for(Integer dlgId : pendingDialogs) {
					this.showDialog(dlgId);
				}
				pendingDialogs.clear();
			}
		}
	}

	@Override
	public final boolean requestAroundInfo(List param, Bundle param2) {
		return false;
	}

	@Override
	public final boolean requestARInfo(Bundle param) {
		return false;
	}
}
