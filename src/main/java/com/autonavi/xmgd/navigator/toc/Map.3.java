package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.CarLaneView;
import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDHighwayGuide;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.ui.optional.widget.RouteProgress;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.POI;
import java.util.ArrayList;
import java.util.List;

public final class Map extends MapActivity implements MapLayerListener,
		ShortcutListener, IProgressListener,
		IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener,
		MapStatusListener, IDataLoaderHandler.IDataLoadedCallback, ActionCallback{

	// 比例尺文字，按比例尺级别索引
	private static final String[] distanceLabels = {
		"1000KM", "200KM", "50KM", "10KM", "5KM", "2KM", "1KM",
		"500M", "200M", "100M", "50M", "25M", "15M" };

	/* package */MapOpera mapOpera;
	/* package */MapActivity.IMapController mapController2;

	private GDScrollText roadNameText;
	private GDScrollText nextRoadText;
	private Button nextCrossDistanceButton;
	private ImageView arrowImage;
	private Button backButton;
	private GDCurrentPointButtonEx currentPointButton;

	private ImageView leftIcon;
	private ImageView rightIcon;

	private CarLaneView carLaneView;
	private GDHighwayGuide highwayGuide;

	private TextView distanceText;
	private ImageButton settingsButton;

	private POIExpandableListAdapter poiAdapter2;

	private GDImageButton viewModeButton;
	private GDZoomButton zoomButton;
	GDIndicateButton indicateButton;

	private GDImageButton gpsButton;
	private GDImageButton routeButton;

	private TextView distanceLabel;
	private Dialog exitDialog;

	private Dialog chooseRouteDialog;
	private Dialog confirmDialog;

	private AlertDialog externalListDialog;

	FloatPanel floatPanel;

	POI[] externalPois;
	private GesturePro gesturePro;

	private boolean firstStartApp = true;
	boolean firstNetLocation = true;

	private boolean calLastRoute;

	private boolean shouldDoShowMapBack;
	private boolean shouldDoShowCrossBack;

	private final GDTimer locateTimer;

	int currentShortcutResId;

	// 进度控件
	private RouteProgress routeProgress;

	public boolean isEnterVoiceMode;
	public SpeechView voiceController;
	public ActionInfo voiceAction;

	public boolean arMode;

	// 进入语音模式前罗盘模式是否开启
	private boolean isCompassMode;

	public final void updateViewModeIcon(int viewMode) {
		if (viewMode == 0) {
			if (mapOpera.isDayMode())
				viewModeButton.setBackgroundResource(R.drawable.view_north_day);
			else
				viewModeButton.setBackgroundResource(R.drawable.view_north_night);

		}
		else if (viewMode == 1) {
			if (mapOpera.isDayMode())
				viewModeButton.setBackgroundResource(R.drawable.view_car_day);
			else
				viewModeButton.setBackgroundResource(R.drawable.view_car_night);
		}
		else if (viewMode == 2) {
			if (mapOpera.isDayMode())
				viewModeButton.setBackgroundResource(R.drawable.view_3d_day);
			else
				viewModeButton.setBackgroundResource(R.drawable.view_3d_night);
		}
		// A locked view mode disables the button whatever mode is shown. Nothing here re-enables
		// it once the lock is released.
		if(mapOpera.isViewModeLocked()){
			viewModeButton.setEnabled(false);
			if (AppConfig.useActionBar) {
				invalidateOptionsMenu();
			}
		}
	}

	/**
	 * 地图状态回调接口
	 **/
	@Override
	public final void onStatusChanged(int oldState, int newState) {
		// States 2 and 5 are handled as one group throughout this method, and the search shortcut
		// is disabled while in either.
		if (newState == 2
				|| newState == 5) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[Map] onMapStatusChanged new_ShowMap");
			}
			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				settingsButton.setEnabled(false);
		}

		// Leaving state 2 or 5 restores the map unless shouldDoShowMapBack is set. The search
		// shortcut is re-enabled here and disabled again below when the new state is also 2 or 5,
		// so a 2→5 switch leaves it disabled.
		if (oldState == 2
				|| oldState == 5) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[Map] onMapStatusChanged old_ShowMap");
			}

			if (!shouldDoShowMapBack) {
				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[Map] onMapStatusChanged shouldDoShowMapBack");
				}
				mapOpera.showMapBack();
			}

			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				settingsButton.setEnabled(true);

			if (newState == 2
					|| newState == 5) {
				// Only a direct move between states 2 and 5 resumes the map view after showMapBack
				// has run, so the restore and resume happen in that order.
				mapOpera.resumeShowMap();
				if(currentShortcutResId == R.drawable.btn_search_shortcut)
					settingsButton.setEnabled(false);
			}
		}

		if (newState == 10) {
			setCurrentPointVisible(View.INVISIBLE);
			if (!AppConfig.useActionBar) {
				indicateButton.show();
			}

			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				settingsButton.setEnabled(false);
		}

		// Leaving state 10 restores the map from the cross view and shows the current point again,
		// unless shouldDoShowCrossBack is set.
		if (oldState == 10) {
			if (!shouldDoShowCrossBack) {
				mapOpera.restoreFromCross();
				setCurrentPointVisible(View.VISIBLE);
				indicateButton.hide();
			}

			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				settingsButton.setEnabled(true);

			if (newState == 2
					|| newState == 5)
				if(currentShortcutResId == R.drawable.btn_search_shortcut)
					settingsButton.setEnabled(false);
		}

		// Moving between 6 and 8 clears the guide info twice, once for the old state and once
		// unconditionally below; both steps are harmless on empty info.
		if (newState == 6
				|| newState == 8) {
			if (oldState == 6
					|| oldState == 8) {
				mapOpera.clearGuideInfo();
			}
			setBottomPanelVisible(true);
			leftIcon.setVisibility(View.GONE);
			rightIcon.setVisibility(View.GONE);
			if(!highwayGuide.isHide())
				highwayGuide.hide();
			mapOpera.clearGuideInfo();

			if (oldState == 2
					|| oldState == 5
					|| oldState == 10) {
				// Coming from state 2, 5 or 10 with shouldDoShowCrossBack set overrides the panel
				// shown just above and hides it again.
				if (shouldDoShowCrossBack) {
					setBottomPanelVisible(false);
				}
			}

		} else if (oldState == 6
				|| oldState == 8) {
			setBottomPanelVisible(false);
		}

		// Going from 8 to 6 does not call onLeaveOverview; only leaving 8 for some state other
		// than 6 does.
		if(newState == 8){
			mapOpera.onEnterOverview();
		}else if (oldState == 8 && newState != 6){
			mapOpera.onLeaveOverview();
		}

		// The options menu is refreshed on every transition, including ones no branch above
		// handles.
		refreshOptionsMenu();
	}

	/**
	 * 语音回调接口
	 **/
	@Override
	public final void onAction(ActionInfo info) {
		voiceController.getNotifier().onActionReceived(info);
		voiceAction = info;
		//处理语音相关操作
		if(isEnterVoiceMode){
			switch (info.actionType) {
			case 0:
				isEnterVoiceMode = false;
				if (AppConfig.useActionBar) {
					refreshOptionsMenu();
				}
				mapOpera.endVoiceSession();
				voiceController.getNotifier().onActionResult(info, true);
				break;

			case 1: {
				// addFavorite result codes: 1 means added, -1 means the list is full, 2 means it
				// already exists, and anything else means failure. The raw code is passed back to
				// the notifier.
				int favoriteResult = mapOpera.addFavorite();
				if(favoriteResult == 1)
					App.getApp().showToast(R.string.toast_addfavosuccess);
				else if(favoriteResult == -1)
					App.getApp().showToast(R.string.toast_favofull);
				else if(favoriteResult == 2)
					App.getApp().showToast(R.string.toast_addfavoexist);
				else
					App.getApp().showToast(R.string.toast_addfavofailure);
				voiceController.getNotifier().onActionResult(info, favoriteResult);
				break;
			}

			case 2: {
				// addDispatchPoint uses a different scheme: 0 means added, 1 failure, 2 full, 3
				// repeated. Other codes show no toast but are still reported.
				int dspResult = mapOpera.addDispatchPoint();
				if(dspResult == 0)
					App.getApp().showToast(R.string.toast_adddspsuccess);
				else if(dspResult == 2)
					App.getApp().showToast(R.string.toast_dspfull);
				else if(dspResult == 3)
					App.getApp().showToast(R.string.toast_dsprepeat);
				else if(dspResult == 1)
					App.getApp().showToast(R.string.toast_adddspfailure);
				voiceController.getNotifier().onActionResult(info, dspResult);
				break;
			}

			case 3: {
				boolean result = mapOpera.setHome();
				if(result)
					App.getApp().showToast(R.string.toast_sethomesuccess);
				else
					App.getApp().showToast(R.string.toast_sethomefailure);
				voiceController.getNotifier().onActionResult(info, result);
				break;
			}

			case 4: {
				PoiStore addrHelper = new PoiStore();
				POI home = addrHelper.getHome();
				// Result 2 tells the notifier no home is set. On success no result is sent here;
				// routing goes through onNewIntent with the setDest action.
				if(home == null){
					App.getApp().showToast(R.string.toast_sethomefirst);
					voiceController.getNotifier().onActionResult(info, 2);
				}else{
					PoiSearchManager.getInstance().setSelectedPoi(home);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				break;
			}

			case 5:
				if(info.payload instanceof POI)
				{
					POI poi = (POI)info.payload;

					PoiSearchManager.getInstance().setSelectedPoi(poi);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				else{
					voiceController.getNotifier().onActionResult(info, false);
				}
				break;

			case 6: {
				boolean setCompanyResult = mapOpera.setCompany();
				if(setCompanyResult)
					App.getApp().showToast(R.string.toast_setcompanysuccess);
				else
					App.getApp().showToast(R.string.toast_setcompanyfailure);
				voiceController.getNotifier().onActionResult(info, setCompanyResult);
				break;
			}

			case 7: {
				PoiStore addrHelper1 = new PoiStore();
				POI company = addrHelper1.getCompany();
				if(company == null){
					App.getApp().showToast(R.string.toast_setcompanyfirst);
					voiceController.getNotifier().onActionResult(info, 2);
				}else{
					PoiSearchManager.getInstance().setSelectedPoi(company);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				break;
			}

			case 8:
				// When real-time traffic is off, the config is changed but no result is reported
				// to the notifier.
				if(mapOpera.realTrafficOn)
					voiceController.getNotifier().onActionResult(info, true);
				else {
					GDSystemConfig systemConfigObj = new GDSystemConfig();
					systemConfigObj.putValue(7, 1);
				}
				break;
			case 9: {
				GDSystemConfig systemConfigObj = new GDSystemConfig();
				systemConfigObj.putValue(7, 0);
				voiceController.getNotifier().onActionResult(info, false);
				break;
			}
			case 10:
				// In view mode 2, plus and minus change elevation rather than zoom, so the road
				// name and scale label stay as they are.
				if (mapOpera.getViewMode() == 2) {
					if (mapController2.elevationUp()) {
						mapOpera.updateElevation(true);
						voiceController.getNotifier().onActionResult(info, true);
					} else
						voiceController.getNotifier().onActionResult(info, false);

					updateZoomButtons();
				} else {
					if (mapOpera.zoomIn())
						voiceController.getNotifier().onActionResult(info, true);
					else
						voiceController.getNotifier().onActionResult(info, false);

					updateZoomButtons();
					updateRoadInfo();
					updateScaleLabel();
				}
				break;

			case 11:
				if (mapOpera.getViewMode() == 2) {
					if (mapController2.elevationDown()) {
						mapOpera.updateElevation(true);
						voiceController.getNotifier().onActionResult(info, true);
					} else
						voiceController.getNotifier().onActionResult(info, false);

					updateZoomButtons();
				} else {
					if (mapOpera.zoomOut())
						voiceController.getNotifier().onActionResult(info, true);
					else
						voiceController.getNotifier().onActionResult(info, false);

					updateZoomButtons();
					updateRoadInfo();
					updateScaleLabel();
				}
				break;
			case 12:
				if (mapOpera.resetMapView()) {
					updateZoomButtons();
					updateScaleLabel();
					voiceController.getNotifier().onActionResult(info, true);
				} else {
					voiceController.getNotifier().onActionResult(info, false);
				}
				break;
			case 13:
				// When already located, a success result is reported but the method goes on to
				// locate again, so a second result can follow.
				if (mapOpera.isLocated()) {
					App.getApp().showToast(
							Tool.getString(this, R.string.toast_networklocation));
					voiceController.getNotifier().onActionResult(info, true);
				}
				App.getApp().showToast(
						Tool.getString(this,R.string.toast_yourpositioning));
				if(!isNetworkConnected()){
					App.getApp().showToast(
							Tool.getString(this,R.string.toast_networkunavailable));
					voiceController.getNotifier().onActionResult(info, false);
				}else{
					// The 20 s timer is started only if it is not already in status 1.
					// showPositionFailure stops it.
					if(locateTimer.getStatus() != 1){
						locateTimer.start(20000L);
					}
					if (!mapOpera.locate())
					{
						showPositionFailure("can't get position !");
						voiceController.getNotifier().onActionResult(info, false);
					}
				}
				break;
			case 14:
				if (mapOpera.isCompassOn()) {
					mapOpera.stopCompass();
					mapOpera.setCompassMode(false);
					voiceController.getNotifier().onActionResult(info, true);
				}
				else
					voiceController.getNotifier().onActionResult(info, true);
				break;

			case 15:
				if (!mapOpera.isCompassOn())
				{
					mapOpera.setCompassMode(true);
					voiceController.getNotifier().onActionResult(info, true);
				}
				else
					voiceController.getNotifier().onActionResult(info, true);
				break;

			case 16:
				exitApp();
				voiceController.getNotifier().onActionResult(info, true);
				break;
			case 31:
				if (Tool.LOG) {
					Tool.LOG_I("middleware","[Map] doVoiceAction  map VoiceAcitonService.ACTION_LOCKSCREEN");
				}
				lockCurrentOrientation();
				voiceController.getNotifier().onActionResult(info, true);

				break;
			case 32:
				if (Tool.LOG) {
					Tool.LOG_I("middleware","[Map] doVoiceAction  map VoiceAcitonService.ACTION_UNLOCKSCREEN");
				}
				unlockCurrentOrientation();
				voiceController.getNotifier().onActionResult(info, true);
				break;
			case 33:
				// Case 33 saves the compass state before turning the compass off, and case 34
				// turns it back on only if it was on before. Both cases rely on isCompassMode set
				// here.
				isCompassMode = mapOpera.isCompassOn();
				if (mapOpera.isCompassOn())
				{
					mapOpera.stopCompass();
					mapOpera.setCompassMode(false);
				}
				break;
			case 34:
				if (!mapOpera.isCompassOn()  && isCompassMode)
				{
					mapOpera.setCompassMode(true);
				}
				break;
			case 35:
				mapOpera.startVoiceSession();
				break;
			case 36:
				mapOpera.endVoiceSession();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onError(String msg) {
		App.getApp().showToast(msg);

	}

	@Override
	public final void onFinish2(List result, Bitmap addImg) {
		// Slot 0 is always 0 and slot 1 carries the image, which may be null; updateAroundInfo
		// receives this pair.
		Object[] objArray = new Object[2];
		objArray[0] = 0;
		objArray[1] = addImg;

		mapOpera.updateAroundInfo((ArrayList)result, objArray);
	}

	@Override
	public final void onData(List baseInfo, List detailInfo,
			Bitmap addImg) {
		Object[] objArray = new Object[2];
		objArray[0] = 0;
		objArray[1] = addImg;

		mapOpera.setAroundInfoBase((ArrayList)baseInfo);
		mapOpera.updateAroundInfo((ArrayList)detailInfo, objArray);
	}

	/**
	 * 更新GPS图标，一共3种状态：未定位、定位中、已定位。
	 */
	public final void updateGpsButton(boolean b) {

		// Three icon states depend on a check order: GPS off wins over locating, and located is
		// checked last. b selects the day or night drawable.
		if (isGpsEnabled() == 0) {
			if (b)
				gpsButton.setBackgroundResource(R.drawable.gps_unlocated_day);
			else
				gpsButton.setBackgroundResource(R.drawable.gps_unlocated_night);
		} else if (!mapOpera.isLocated()) {
			if (b)
				gpsButton.setBackgroundResource(R.drawable.gps_locating_day);
			else
				gpsButton.setBackgroundResource(R.drawable.gps_locating_night);
		} else {
			if (b)
				gpsButton.setBackgroundResource(R.drawable.gps_located_day);
			else
				gpsButton.setBackgroundResource(R.drawable.gps_located_night);
		}
	}

	public final void updateVoiceButton(boolean isVoiceEnabled,
										boolean isBtnPressed) {

		if (isVoiceEnabled) {
			if (isBtnPressed)
				routeButton.setBackgroundResource(R.drawable.voice_enable_day);
			else
				routeButton.setBackgroundResource(R.drawable.voice_enable_night);
		} else {
			if (isBtnPressed)
				routeButton.setBackgroundResource(R.drawable.voice_disable_day);
			else
				routeButton.setBackgroundResource(R.drawable.voice_disable_night);
		}
	}

	public final void updateZoomButtons() {
		if(mapOpera.isZoomDisabled()){
			zoomButton.setPlusEnable(false);
			zoomButton.setSubEnable(false);
		}else if (mapOpera.getViewMode() == 2) {
			if (mapController2.canElevationUp() == false) {
				zoomButton.setPlusEnable(false);
			} else {
				zoomButton.setPlusEnable(true);
			}

			if (mapController2.canElevationDown() == false) {
				zoomButton.setSubEnable(false);
			} else {
				zoomButton.setSubEnable(true);
			}
		} else {
			if (mapController2.canZoomIn() == false) {
				zoomButton.setPlusEnable(false);
			} else {
				zoomButton.setPlusEnable(true);
			}

			if (mapController2.canZoomOut() == false) {
				zoomButton.setSubEnable(false);
			} else {
				zoomButton.setSubEnable(true);
			}
		}
	}

	public final void showDialogById(int id) {
		showDialog(id);
	}


	public final void showPositionFailure(final String information) {

		// A null detail shows only the generic message; otherwise the detail is appended in 【】
		// brackets.
		if (information == null)
			App.getApp().showToast(Tool.getString(this, R.string.toast_cannotposition));
		else
		{
			App.getApp().showToast(Tool.getString(this, R.string.toast_cannotposition) + "【" + information + "】");
		}

		if (locateTimer.getStatus() != 0) {
			locateTimer.stop();
		}

		// A failed locate started by voice action 13 is reported back as false here, because the
		// locate result arrives after onAction has returned.
		if (isEnterVoiceMode && voiceAction != null
				&& voiceAction.actionType == 13) {

			voiceController.getNotifier().onActionResult(voiceAction, false);
		}
	}

	/**
	 * 设置除去地图外的其他信息的可见程度
	 **/
	public final void setBottomPanelVisible(boolean visible) {
		if (visible == true) {

			backButton.setVisibility(View.VISIBLE);
			nextCrossDistanceButton.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			distanceText.setVisibility(View.VISIBLE);

			roadNameText.setVisibility(View.INVISIBLE);
			nextRoadText.setVisibility(View.VISIBLE);
			if (routeProgress != null) {
				routeProgress.setVisibility(View.VISIBLE);
			}

		} else {
			backButton.setVisibility(View.INVISIBLE);
			nextCrossDistanceButton.setVisibility(View.GONE);
			arrowImage.setVisibility(View.INVISIBLE);
			leftIcon.setVisibility(View.GONE);
			rightIcon.setVisibility(View.GONE);
			carLaneView.setVisibility(View.INVISIBLE);
			if(!highwayGuide.isHide())
				highwayGuide.hide();
			distanceText.setVisibility(View.GONE);

			roadNameText.setVisibility(View.VISIBLE);
			nextRoadText.setVisibility(View.INVISIBLE);

			mapOpera.hideGuideViews();
			mapOpera.clearGuideInfo();

			if (routeProgress != null) {
				routeProgress.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void updateScaleLabel() {
		// 设置比例尺长度大小
		if(mapOpera.isZoomDisabled()){
			distanceLabel.setText(distanceLabels[0]);
		}else{
			// The scale level indexes distanceLabels directly, so it must stay within 0..12; a
			// level of 13 or more, or a negative one, throws ArrayIndexOutOfBoundsException. When
			// zoom is disabled the coarsest label, "1000KM", is shown.
			distanceLabel.setText(distanceLabels[mapOpera.getScaleLevel()]);
		}
	}

	@Override
	public final void onShortcutSelected(int resId) {
		currentShortcutResId = resId;
		settingsButton.setImageDrawable(getResources().getDrawable(resId));

			// The search shortcut is disabled while a route is ready or a cross route is active,
			// matching the state checks in onStatusChanged.
			if(currentShortcutResId == R.drawable.btn_search_shortcut) {
				if(MapOpera.isRouteReady())
					settingsButton.setEnabled(false);
				else if(MapOpera.isCrossRoute())
					settingsButton.setEnabled(false);
			}

		//保存当前快捷键资源Id
		if(AppConfig.sharedPreferences == null)
			AppConfig.sharedPreferences = getSharedPreferences("autonavi", MODE_PRIVATE);
		// The chosen shortcut is persisted with commit(), which writes synchronously, and restored
		// under the key SHORTCUT_RESOURCE_ID.
		AppConfig.sharedPreferences.edit().putInt("SHORTCUT_RESOURCE_ID", currentShortcutResId).commit();
	}

	@Override
	public final void changeAroundInfoParam(Bundle data) {
	}

	public final void shakeFloatPanel() {

		if (floatPanel != null) {
			floatPanel.shake();
		}
	}

	@Override
	public final void dataLoaded(ArrayList poiList,boolean bRet, String info) {
		if(Tool.LOG){
			Tool.LOG_I("middleware", "[Map] dataLoaded");
		}
		if (!bRet) {
			App.getApp().showToast(
					Tool.getString(this,R.string.text_netpoifail));
		}else {
			// A null or empty list shows "no data" instead of the dialog. Dialog 13 is shown only
			// if it was never created or is not showing now.
			if (poiList != null && poiList.size() != 0) {
				externalPois = (POI[]) poiList.toArray(new POI[poiList.size()]);
				poiAdapter2.setPoiArray(externalPois);
				if(externalListDialog == null){
					this.showDialog(13);
				}else {
					if(!externalListDialog.isShowing()){
						this.showDialog(13);
					}
				}
			} else {
				App.getApp().showToast(
						Tool.getString(this, R.string.toast_nodata));
			}
		}

		// Dialog 11 may never have been shown. dismissDialog then throws, which is logged and
		// ignored.
		try{
			this.dismissDialog(11);
		}catch(Exception e){
			if(Tool.LOG){
				Tool.LOG_E("middleware", "[Map] dataLoaded Exception = " + e.toString());
			}
		}
	}

	@Override
	public final boolean doCommand(int command) {
		switch (command) {
		case 0:
			// Commands take effect only in AR mode, and the method always returns false whatever
			// command it gets.
			if (this.arMode) {
				exitArMode();
			}
			break;

		case 1:
			if(this.arMode && !mapOpera.isCompassOn()){
				mapOpera.setCompassMode(true);
				mapOpera.refresh();
			}
			break;

		case 2:
			if(this.arMode && mapOpera.isCompassOn()){
				mapOpera.setCompassMode(false);
				mapOpera.refresh();
			}
			break;

		default:
			break;
		}

		return false;
	}

	public final void updateRoadInfo() {
		roadNameText.setText(mapOpera.getRoadName());
		currentPointButton.setExtraVisible(mapOpera.isExtraInfoVisible(), mapOpera.isDayMode());
	}

	/**
	 * 打开系统定位设置界面
	 */
	protected final boolean openLocationSettings() {
		Intent intent = null;
		boolean isOK = true;
		// Returns false when no activity handles the location settings intent, after showing a
		// toast.
		try {
			intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			App.getApp().showToast(R.string.toast_cannot_gpssetting);
			isOK = false;
		}
		return isOK;
	}

}
