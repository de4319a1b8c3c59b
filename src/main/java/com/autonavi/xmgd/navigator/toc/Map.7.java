package com.autonavi.xmgd.navigator.toc;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.discmenu.DiscMenu;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.map.CarObject;
import com.autonavi.xmgd.middleware.map.DogQuery;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.GeoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.map.SkyObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class Map extends MapActivity implements MapLayerListener,
        ShortcutListener, IProgressListener,
        IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener,
        MapCallback, IDataLoaderHandler.IDataLoadedCallback, ActionCallback {
    /** Scale labels, indexed by zoom level. */
    private static final String[] distanceLabels = { "1000KM", "200KM", "50KM", "10KM",
            "5KM", "2KM", "1KM", "500M", "200M", "100M", "50M", "25M", "15M" };
    MapOpera mapOpera;
    MapActivity.IMapController mapController2;
    private NaviPathInfo pathInfo;
    private ImageButton exitButton;
    DiscMenu discMenu;
    private GDImageButton viewModeButton;
    private GDZoomButton zoomButton;
    private GDImageButton gpsButton;
    private GDImageButton arButton;
    private GDImageButton rtbButton;
    private GDImageButton routeButton;
    private TextView distanceLabel;
    private Dialog exitDialog;
    private GesturePro gesturePro;
    private int index = 0;
    private boolean firstStartApp = true;
    private boolean firstLocation = true;
    private boolean firstStartLocation = true;
    boolean firstNetLocation = true;
    private boolean calLastRoute = false;
    private boolean isTrafficShown = false;
    private boolean statusFlag = false;
    private boolean isLocked = false;
    private boolean isNavigating = false;
    private boolean hasExternalCall = false;
    private long lastLocateTime = 0L;
    private long lastClickTime = 0L;
    private final GDTimer locateTimer;
    public boolean isEnterVoiceMode;
    public SpeechView voiceController;
    public ActionInfo voiceAction;
    private boolean isAutoRotate;

    /** Call this on begin onMyAppCreate. */
    @Override
    public final void onMyAppCreate(int info, String args) {
        // Any non-zero info means creation failed, so the activity closes and Start is launched in
        // a new task.
        if (info != 0) {
            this.finish();
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.MAIN");
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.setComponent(new ComponentName(
                    "com.autonavi.xmgd.navigator.toc",
                    "com.autonavi.xmgd.navigator.toc.Start"));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent2);
        }

    }

    /** Call this before onMyAppCreate. */
    @Override
    public final boolean onMyAppPreCreate() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && AppConfig.isExternal(action)) {
                int flag = intent.getFlags();
                // A relaunch from recent tasks with exactly these two flags is redirected to Start
                // and this activity is not created.
                if (flag == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)) {
                    this.finish();
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.MAIN");
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent2.setComponent(new ComponentName(
                            "com.autonavi.xmgd.navigator.toc",
                            "com.autonavi.xmgd.navigator.toc.Start"));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent2);
                    return false;
                }
            }
        }
        return true;
    }

    /** Call this on click. */
    @Override
    public final void onMyClick(int x, int y) {
        super.onMyClick(x, y);
        // A tap on the map closes the destination and favourite popups.
        this.mapOpera.removeDestPopup();
        this.mapOpera.removeFavPopup();
    }

    /** Call this on change daynight mode. */
    @Override
    public final void onMyDayNightChanged(int mode) {
        if (Tool.LOG)
            Tool.LOG_I("middleware",
                    "[Map] onMyDayNightChanged  dayNight=" + mode);
        super.onMyDayNightChanged(mode);
        this.mapOpera.setDayNight(mode);
        // The theme is applied only while this activity is on top; otherwise isLocked is set
        // instead.
        if (this.getTopActivityClassName().equalsIgnoreCase(
                "com.autonavi.xmgd.navigator.toc.Map")) {
            this.applyTheme(this.mapOpera.isPortrait(),
                    this.mapOpera.isDayMode());
        } else {
            this.isLocked = true;
        }
    }

    /** Call this to draw car location in cross part of map view. */
    @Override
    public final void onMyDrawCarInMap(Canvas canvas,
            CarObject.CarDrawInfo drawInfo) {
        super.onMyDrawCarInMap(canvas, drawInfo);
        this.mapOpera.setCarInfo(drawInfo);
        if (AppConfig.discMenuEnabled) {
            // With the car at the centre, the exit button is centred on the car and hidden, and
            // the disc menu centres on the car; once the map is panned the button becomes visible.
            if (!this.mapOpera.isCarOffCenter()) {
                // 处理圆心悬浮按钮位置
                int nFloatButtonWidth = this.exitButton.getWidth();
                int nFloatButtonHeight = this.exitButton.getHeight();

                AbsoluteLayout.LayoutParams btnLayoutParams = new AbsoluteLayout.LayoutParams(
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        drawInfo.x - nFloatButtonWidth / 2, drawInfo.y
                                - nFloatButtonHeight / 2);

                this.exitButton.setLayoutParams(btnLayoutParams);

                this.exitButton.setAlpha(0f);

                this.discMenu.setCenter(drawInfo.x, drawInfo.y);
            } else {
                this.exitButton.setAlpha(1f);
            }
        }
    }

    /** Call this to draw car location in whole view. */
    @Override
    public final void onMyDrawCarInWholeView(Canvas canvas,
            CarObject.CarDrawInfo drawInfo) {
        super.onMyDrawCarInWholeView(canvas, drawInfo);
        this.mapOpera.drawCar(canvas, drawInfo);
    }

    /** Call this to draw car location in zoom part of map. */
    @Override
    public final void onMyDrawCarInZoom(Canvas canvas,
            CarObject.CarDrawInfo drawInfo) {
        super.onMyDrawCarInZoom(canvas, drawInfo);
        this.mapOpera.drawCarAngle(canvas, drawInfo);
    }

    /** Call this after draw map. */
    @Override
    public final void onMyDrawMapWillFinish() {
        // 第一次进入时加载上一次的路线
        if (this.hasExternalCall) {
            this.hasExternalCall = false;
        } else {
            // loadRoute decides whether the last route is restored; when it is, positioning is
            // deferred to onMyRoutePlanCompleted via calLastRoute.
            if (this.firstStartApp && this.mapOpera.loadRoute()) {
                this.showDialog(1);
                this.calLastRoute = true;
            }
            if (this.isGpsEnabled() == 0
                    && this.firstStartApp && !this.calLastRoute) {
                this.showDialog(4);
            }
            // 无路线的情况下 使用 网络定位
            if (this.firstStartApp && !this.calLastRoute) {
                App.getApp().showToast(
                        Tool.getString(this,
                                R.string.toast_yourpositioning));
                if (!this.isNetworkConnected()) {
                    // Status 1 is treated as a running timer, so the 20 second positioning timer
                    // is not restarted while it is already counting.
                    if (this.locateTimer.getStatus() != 1) {
                        this.locateTimer.start(20000L);
                    }

                } else {
                    if (Tool.LOG)
                        Tool.LOG_I("middleware",
                                "[Map] locationUpdate start");
                    if (this.locateTimer.getStatus() != 1) {
                        this.locateTimer.start(20000L);
                    }

                    if (!this.mapOpera.startLocation()) {
                        this.showPositionFailure("can't get position !");
                    }
                    this.mapOpera.sendStatistics();
                    // 检查更新数据
                    this.mapOpera.checkUpdateInfo();
                }
            }
        }
        this.firstStartApp = false;
        if (this.isTrafficShown) {
            this.showDialog(1);
            this.mapOpera.recalculateRoute();
            this.isTrafficShown = false;
        }

        // Runs on every map draw, after the first-start handling above.
        this.mapOpera.planPendingRoute();
    }

    /** Call this to draw move mode indicator. */
    @Override
    public final void onMyDrawMoveIndicator(Canvas canvas,
            MoveIndicatorObject.MoveIndicatorDrawInfo drawInfo) {
        super.onMyDrawMoveIndicator(canvas, drawInfo);

        if (this.mapOpera.isCarOffCenter()) {
            this.mapOpera
                    .drawDashLine(canvas, drawInfo.cx, drawInfo.cy, drawInfo.mx, drawInfo.my);
            this.mapOpera.drawCursor(canvas, drawInfo.mx, drawInfo.my);
            this.mapOpera
                    .drawDistance(canvas, drawInfo.mx, drawInfo.my, drawInfo.distance);
            if (AppConfig.discMenuEnabled) {
                // 处理圆心悬浮按钮位置
                int nFloatButtonWidth = this.exitButton.getWidth();
                int nFloatButtonHeight = this.exitButton.getHeight();

                AbsoluteLayout.LayoutParams btnLayoutParams = new AbsoluteLayout.LayoutParams(
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        drawInfo.mx - nFloatButtonWidth / 2, drawInfo.my
                                - nFloatButtonHeight / 2);

                this.exitButton.setLayoutParams(btnLayoutParams);

                // This block runs only when the car is off centre, so the button is always made
                // visible here.
                if (!this.mapOpera.isCarOffCenter()) {
                    this.exitButton.setAlpha(0f);
                } else {
                    this.exitButton.setAlpha(1f);
                }

                this.discMenu.setCenter(drawInfo.mx, drawInfo.my);
            }
        }
    }

    @Override
    public final void onMyDrawSky(Canvas canvas, SkyObject.SkyDrawInfo drawInfo) {
        this.mapOpera.drawSky(canvas, drawInfo);
    }

    /** Call this to draw something in map. */
    @Override
    public final void onMyDrawSomethingInMap(Canvas canvas, Rect drawArea) {
        super.onMyDrawSomethingInMap(canvas, drawArea);

        this.mapOpera.drawTrail(canvas);
        this.mapOpera.drawRouteCrosses(canvas);
        this.mapOpera.drawRouteLine(canvas);
        this.mapOpera.drawCellRadius(canvas);
        this.mapOpera.drawCarIconCurrent(canvas);
    }

    /** Call this to draw something in whole view. */
    @Override
    public final void onMyDrawSomethingInWholeView(Canvas canvas,
            List roadNodes, Rect drawArea) {
        this.mapOpera.drawWholeBorders(canvas, drawArea);
    }

    /** Call this to draw something in zoom part of map. */
    @Override
    public final void onMyDrawSomethingInZoom(Canvas canvas, Rect drawArea) {
        super.onMyDrawSomethingInZoom(canvas, drawArea);

        this.mapOpera.drawZoomBar(canvas, drawArea, this.index);
        this.mapOpera.drawZoomBorders(canvas, drawArea);
    }

    /** Call this after engine parameter changed. */
    @Override
    public final void onMyEngineParamChanged(int group, int position) {
        // Group 0 is a zoom change. When the zoom is not allowed, the map is zoomed all the way
        // out and the method stops there; otherwise the scale label is set and control falls into
        // group 1 to refresh the zoom buttons.
        switch (group) {
            case 0:
                if (this.mapOpera.isZoomPunished()) {
                    while (this.mapController2.canZoomOut()) {
                        this.mapController2.zoomOut();
                    }
                    this.mapOpera.repaintMap(true);
                    break;
                } else {
                    // position indexes distanceLabels, so it must stay within 0 to 12.
                    this.distanceLabel.setText(distanceLabels[position]);
                }
                // falls through to refresh the zoom buttons

            case 1:
                this.updateZoomButtons();
                break;

            default:
                break;
        }
    }

    /** Call this on change GPS location status. */
    @Override
    public final void onMyLocationStatusChanged(int type, int value) {
        final long currentTimeMillis = Calendar.getInstance()
                .getTimeInMillis();
        // The first GPS fix (type 0, status 2) is always announced; after that a fix is announced
        // only when more than 10 seconds have passed since the last announcement and the status
        // was not already located.
        if (this.firstLocation) {
            final int nStatus = 2;
            if (value == nStatus && type == 0) {
                this.firstLocation = false;
                this.mapOpera.playTts(Tool.getString(this,
                        R.string.gps_location),
                        true, false);
            }
        } else {
            final int nTypeGPS = 0;
            final int nStatus = 2;
            if (value == nStatus && type == nTypeGPS
                    && currentTimeMillis - this.lastLocateTime > 10000
                    && !this.mapOpera.isLocationStatus()) {
                this.lastLocateTime = currentTimeMillis;
                this.mapOpera.playTts(Tool.getString(this,
                        R.string.gps_normal), true, true);
            }
        }
        // 未定位
        if (this.firstStartLocation) {
            final int nTypeGPS = 0;
            final int nStatus = 1;
            if (value == nStatus && type == nTypeGPS) {
                this.mapOpera.playTts(Tool.getString(this,
                        R.string.gps_locationing), true, false);
                this.firstStartLocation = false;
            }
        } else {
            // 卫星信号减弱
            final int nTypeGPS = 0;
            final int nStatus = 1;
            if (value == nStatus && type == nTypeGPS
                    && currentTimeMillis - this.lastClickTime > 10000
                    && this.mapOpera.isLocationStatus()) {
                this.lastClickTime = currentTimeMillis;
                this.mapOpera.playTts(Tool.getString(this,
                        R.string.gps_unlocation), true, true);
            }
        }
        // GPS定位关闭
        if (value == 0) {
            this.mapOpera.updateSatelliteNum(null);
        }
        this.mapOpera.setLocationMode(value);
        this.updateGpsButton(this.mapOpera.isDayMode());
        this.mapOpera.repaintMap(true);
    }

    @Override
    public final void onMyLocationUpdate(int type, GPSINFO info, boolean isGaoDePOI) {
        if (type == 1) {
            // 网络定位
            if (Tool.LOG)
                Tool.LOG_I("middleware",
                        "[Map] onMyLocationUpdate  provider=" + type);
            if (this.firstNetLocation) {
                // Only the first network fix replans the route and centres the map; later network
                // fixes only update the start POI below, so the route is not rebuilt on every
                // update.
                this.firstNetLocation = false;
                // 消除误差区域
                this.mapOpera.resetCellRadius();
                // 定位定时器停止
                this.locateTimer.stop();
                // 如果开始定位,则需要处理路径规划
                GaoCoordinate gPoi;
                if (isGaoDePOI) {
                    gPoi = new GaoCoordinate(info.lLon, info.lLat);
                } else {
                    gPoi = new GaoCoordinate(new GeoCoordinate(info.lLon,
                            info.lLat));
                }
                // The fix is written back into info in the converted coordinates, so info no
                // longer holds the raw provider values after this point.
                info.lLon = gPoi.getLongitude();
                info.lLat = gPoi.getLatitude();
                // 判断是否有路线
                if (this.mapOpera.hasActiveRoute()) {
                    PathObject.PathNode[] nodes = MapObject.getObject().getPathObject()
                            .getPathNodeList();
                    if (nodes == null)
                        return;
                    PathObject.PathNode[] flagAllNodes = new PathObject.PathNode[6];// 保留6个点
                    // Only the first six path nodes are kept: index 0 is dropped below and
                    // replaced by the fresh network fix, index 5 becomes the end node, and indexes
                    // 1 to 4 become middle nodes.
                    System.arraycopy(nodes, 0, flagAllNodes, 0,
                            6);
                    // If the route already starts exactly at the new position there is nothing to
                    // replan, so the method returns before moving the map or showing the toast.
                    if (nodes[0].mLon == gPoi.getLongitude()
                            && nodes[0].mLat == gPoi.getLatitude()) {
                        return;
                    }

                    this.mapController2.locateTo(gPoi);
                    // 起点
                    this.mapController2.addStartNode(new GaoCoordinate(gPoi
                            .getLongitude(), gPoi.getLatitude()), null);
                    // 终点
                    this.mapController2.addEndNode(
                            new GaoCoordinate(
                                    flagAllNodes[5].mLon,
                                    flagAllNodes[5].mLat),
                            null);
                    // 中间点
                    for (int i = 1; i < 5; i++) {
                        if (flagAllNodes[i] != null) {
                            this.mapController2.addMiddleNode(
                                    new GaoCoordinate(flagAllNodes[i].mLon,
                                            flagAllNodes[i].mLat), null, i);
                        }
                    }

                    this.mapController2.requestPlanRoute();
                    this.showDialog(1);

                } else {
                    this.mapController2.locateTo(gPoi);
                }

                // 重绘画面
                String toast = Tool.getString(this,
                        R.string.toast_networklocation);
                App.getApp().showToast(toast);
                this.mapOpera.repaintMap(true);

                // 处理当前处于语音模式
                if (this.isEnterVoiceMode && this.voiceAction != null
                        && this.voiceAction.actionId == 13) {
                    this.voiceController.updateIndicator().onExecuteSuccessed(
                            this.voiceAction, true);
                }
            } else {
                // 定位定时器停止
                this.locateTimer.stop();
                GaoCoordinate gPoi;
                if (isGaoDePOI) {
                    gPoi = new GaoCoordinate(info.lLon, info.lLat);
                } else {
                    gPoi = new GaoCoordinate(new GeoCoordinate(info.lLon,
                            info.lLat));
                }
                PoiBuilder poiBuilder = new PoiBuilder();
                POI startPoi = poiBuilder.getFavorite(gPoi.getLongitude(),
                        gPoi.getLatitude());
                if (startPoi == null) {
                    startPoi = new POI();
                    startPoi.lLat = gPoi.getLatitude();
                    startPoi.lLon = gPoi.getLongitude();
                }
                this.mapOpera.setStartPoi(startPoi);
                String toast = Tool.getString(this,
                        R.string.toast_networklocation);
                App.getApp().showToast(toast);
                // tts
                if (this.isEnterVoiceMode) {
                    if (this.voiceAction != null
                            && this.voiceAction.actionId == 13) {
                        this.voiceController.updateIndicator()
                                .onExecuteSuccessed(this.voiceAction, true);
                    }
                } else {
                    this.mapOpera.playTts(toast, true, false);
                }

            }
        } else {
            this.mapOpera.setGpsInfo(info);
            this.mapOpera.setPoiDirty(isGaoDePOI);
            if (!this.mapOpera.hasActiveRoute()) {
                GaoCoordinate gPoi;
                if (isGaoDePOI) {
                    gPoi = new GaoCoordinate(info.lLon, info.lLat);
                } else {
                    gPoi = new GaoCoordinate(new GeoCoordinate(info.lLon,
                            info.lLat));
                }
                // info is rewritten in place before it is passed to locateTo, so the car object
                // and controller receive converted coordinates.
                info.lLon = gPoi.getLongitude();
                info.lLat = gPoi.getLatitude();

                // When the user has panned away from the car, only the car marker moves; otherwise
                // the controller also recentres the map on the car.
                if (this.mapOpera.isCarOffCenter()) {
                    MapObject.getObject().getCarObject().locateTo(info);
                } else {
                    this.mapController2.locateTo(info);
                }
                // 检查是否在电子眼区域
                DogQuery query = new DogQuery();
                CARINFO carInfo = new CARINFO();
                MapEngine.MEK_GetCarInfo(carInfo);
                this.handleDogAlerts(query.getDog((int) info.dSpeed,
                        carInfo.lAngle, carInfo.lLon, carInfo.lLat));
                this.mapOpera.repaintMap(true);
            }
            // 处理自动校时
            if (this.isAutoRotate) {
                if (info != null) {
                    DeviceInfoUtil.saveDate(this, info.cYear + 2000,
                            info.cMonth - 1, info.cDay, info.cHour,
                            info.cMinute, info.cSecond);
                }
                this.isAutoRotate = false;
            }
        }

    }

    /** Call this after map center changed. */
    @Override
    public final void onMyMapCenterChanged(int status) {
        this.mapOpera.onMapCenterChanged(status);
        this.updateInfoText();
        this.updateCityNamePanel();
        // 判断当前是处于偏移还是居中状态
        if (status == 0 && this.mapOpera.hasActiveRoute()) {
            PathObject pathObject = MapObject.getObject().getPathObject();
            // Index 1 of the road nodes is used, so when this array is present it is expected to
            // hold at least two entries.
            if (pathObject.getPathInfo().mRoadNode != null) {
                this.updateRoadInfo(pathObject.getPathInfo().mRoadNode[1]);
            }
        }
    }

    /** Call this after move finished. */
    @Override
    public final void onMyMockCompleted() {
        // The mock run is stopped before the completion dialog, and navigation recording is
        // stopped last.
        this.mapOpera.stopMock();
        this.setSpeedText(0);
        this.mapOpera.repaintMap(true);
        this.showOrQueueDialog(3);
        // 处理模拟导航完成后的停止导航记录回放的业务
        this.mapOpera.stopNavi();
    }

    /** Call this while move in process. */
    @Override
    public final void onMyMockRunning(BaseNavigate.NavigateInfo info) {
        this.updateNavigateInfo(info);
    }

    /** Call this after move starts. */
    @Override
    public final void onMyMockStart() {
    }

    /** Call this after move stops. */
    @Override
    public final void onMyMockStop() {
    }

    /** Call this after move leeway. */
    @Override
    public final void onMyNavigateAfterLeeway(PathObject.PathInfo pathInfo) {
        // A null path after leaving the route is treated as a failed replan.
        if (pathInfo != null) {
            this.pathInfo.setNavigateInfo(pathInfo.mNavigateInfo,
                    pathInfo.mPathInfo, pathInfo.mRoadNode);
            this.mapOpera.setPathInfo(this.pathInfo);
            // 处理车辆偏航后规划路线
            this.updateRoadInfo(pathInfo.mNavigateInfo.mRoadNode);
            // Speed is taken from the new route's navigate info.
            this.setSpeedText(pathInfo.mNavigateInfo.mSpeed);
            // 播放tts
            if (pathInfo.mNavigateInfo.mNaviSoundText != null) {
                this.mapOpera.playTts(pathInfo.mNavigateInfo.mNaviSoundText,
                        true, false);
            }
        } else {
            this.mapOpera.markRouteFailed();
            App.getApp().showToast(
                    Tool.getString(this, R.string.toast_planroutefail));
        }
        this.mapOpera.repaintMap(true);
    }

    /** Call this after leeway started. */
    @Override
    public final void onMyNavigateBeforeLeeway() {
        // The toast is shown only while a navigation task runs; the voice prompt always plays,
        // after stopping any current speech so it does not overlap.
        if (this.mapOpera.isNaviTaskRunning()) {
            App.getApp().showToast(R.string.toast_leeway);
        }
        // 停掉之前的语音
        this.mapOpera.stopTts();
        this.mapOpera.playTts(
                Tool.getString(this, R.string.leeway_tts), true, false);
    }

    /** Call this after navigation finished. */
    @Override
    public final void onMyNavigateCompleted() {
        // 处理导航完成后的停止导航记录模式业务
        this.mapOpera.stopNavi();
        this.mapOpera.clearRoute();
    }

    /** Call this in navigation process for current location. */
    @Override
    public final boolean onMyNavigateNeedGpsInfo(GPSINFO info,
            boolean[] inLeewaySector) {
        // Returns true only when a fix exists and location status is set; a stale fix or the
        // current clock time is still copied into info, so the engine always gets a filled record.
        boolean ret = false;
        if (this.mapOpera.getGpsInfo() != null
                && this.mapOpera.isLocationStatus()) {
            ret = true;
            GPSINFO.fill(info, this.mapOpera.getGpsInfo());
            inLeewaySector[0] = this.mapOpera.isStartSet();
        } else {
            // A fix is known but the location status is not set: the last fix is still handed
            // over, yet the method reports false.
            if (this.mapOpera.getGpsInfo() != null) {
                GPSINFO.fill(info, this.mapOpera.getGpsInfo());
                inLeewaySector[0] = this.mapOpera.isStartSet();
            } else {
                // No fix yet: a record with only the current date and time is built so the engine
                // still receives a valid timestamp.
                GPSINFO gpsInfo = this.mapOpera.getGpsInfo();
                if (gpsInfo == null) {
                    gpsInfo = new GPSINFO();
                    Date date = Calendar.getInstance().getTime();
                    // Date.getYear counts from 1900, so subtracting 100 gives the year since 2000
                    // that this field uses, e.g. 115 becomes 15; getMonth is 0-based, hence the
                    // +1.
                    gpsInfo.cYear = (byte) (date.getYear()-100);
                    gpsInfo.cMonth = (byte) (date.getMonth()+1);
                    gpsInfo.cDay = (byte) Calendar.getInstance().get(
                            Calendar.DAY_OF_MONTH);
                    gpsInfo.cHour = (byte) date.getHours();
                    gpsInfo.cMinute = (byte) date.getMinutes();
                    gpsInfo.cSecond = (byte) date.getSeconds();

                }
                GPSINFO.fill(info, gpsInfo);
                inLeewaySector[0] = this.mapOpera.isStartSet();
            }
        }
        return ret;
    }

    /** Call this while navigation proccess. */
    @Override
    public final void onMyNavigateRunning(
            BaseNavigate.NavigateInfo navigateInfo) {
        this.updateNavigateInfo(navigateInfo);
        if (!this.mapOpera.isLocationStatus()) {
            this.setSpeedText(0);
        }
    }

    /** Call this after navigation start. */
    @Override
    public final void onMyNavigateStart() {
    }

    /** Call this after navigation stops. */
    @Override
    public final void onMyNavigateStop() {
    }

    /** Call this after plan route completed. */
    @Override
    public final void onMyRoutePlanCompleted(PathObject.PathInfo pathInfo) {
        super.onMyRoutePlanCompleted(pathInfo);
        this.updateCityNamePanel();
        // 程序启动的时候重新加载上次退出的路线
        if (this.calLastRoute) {
            if (this.isGpsEnabled() == 0
                    && this.firstStartLocation) {
                this.showDialog(4);
            }
            // 无路线的情况下 使用 网络定位
            App.getApp().showToast(
                    Tool.getString(this, R.string.toast_yourpositioning));
            if (!this.isNetworkConnected()) {
                if (this.locateTimer.getStatus() != 1) {
                    this.locateTimer.start(20000L);
                }
            } else {
                if (this.locateTimer.getStatus() != 1) {
                    this.locateTimer.start(20000L);
                }
                // 启动定位 进行路径规划
                if (!this.mapOpera.startLocation()) {
                    this.showPositionFailure("can't get position !");
                }
                this.mapOpera.sendStatistics();
                // 检查更新数据
                this.mapOpera.checkUpdateInfo();
            }

            this.calLastRoute = false;
        }
        // 是否存在路径信息
        if (pathInfo != null && pathInfo.mRoadNode != null) {
            this.mapOpera.resetCellRadius();
            this.pathInfo.setNavigateInfo(pathInfo.mNavigateInfo,
                    pathInfo.mPathInfo, pathInfo.mRoadNode);
            this.mapOpera.setPathInfo(this.pathInfo);
            this.updateRouteProgress();

            this.updateRoadInfo(pathInfo.mNavigateInfo.mRoadNode);
            this.setSpeedText(pathInfo.mNavigateInfo.mSpeed);
            // 播放tts
            if (pathInfo.mNavigateInfo.mNaviSoundText != null) {
                this.mapOpera.playTts(pathInfo.mNavigateInfo.mNaviSoundText,
                        true, false);
            }
            // 语音模式下报告路线规划结果
            if (this.isEnterVoiceMode && this.voiceAction != null) {
                if (Tool.LOG)
                    Tool.LOG_I("middleware",
                            "[Map] onMyRoutePlanCompleted  mVoiceAction.actionId="
                                    + this.voiceAction.actionId);
                // Action ids 7 and 4 report the outcome as 1 or 0, id 5 as true or false; other
                // ids get no report.
                if (this.voiceAction.actionId == 7
                        || this.voiceAction.actionId == 4) {
                    this.voiceController.updateIndicator()
                            .onExecuteSuccessed(this.voiceAction, 1);
                } else if (this.voiceAction.actionId == 5) {
                    this.voiceController.updateIndicator()
                            .onExecuteSuccessed(this.voiceAction, true);
                }
            }
        } else {
            this.mapOpera.markRouteFailed();
            App.getApp().showToast(
                    Tool.getString(this, R.string.toast_planroutefail));

            if (this.isEnterVoiceMode && this.voiceAction != null) {
                if (Tool.LOG)
                    Tool.LOG_I("middleware",
                            "[Map] onMyRoutePlanCompleted  failed mVoiceAction.actionId="
                                    + this.voiceAction.actionId);
                if (this.voiceAction.actionId == 7
                        || this.voiceAction.actionId == 4) {
                    this.voiceController.updateIndicator()
                            .onExecuteSuccessed(this.voiceAction, 0);
                } else if (this.voiceAction.actionId == 5) {
                    this.voiceController.updateIndicator()
                            .onExecuteSuccessed(this.voiceAction, false);
                }
            }

        }
        // When the exit dialog is up and the window has no focus, isNavigating is recorded.
        // dismissDialog throws if dialog 1 was never shown by this activity, so the exception is
        // ignored.
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            if (!this.hasWindowFocus()) {
                this.isNavigating = true;
                if (Tool.LOG)
                    Tool.LOG_I("middleware",
                            "[Map] onMyRoutePlanCompleted shouldCloseCalDialog set true ");
            }
            try {
                this.dismissDialog(1);
            } catch (Exception e) {
                // the dialog may not have been shown by this activity
            }
        }
        this.applyTheme(this.mapOpera.isPortrait(),
                this.mapOpera.isDayMode());
        this.mapOpera.repaintMap(true);
    }

    @Override
    public final void onMySatellitesUpdate(Iterable satellites) {
        super.onMySatellitesUpdate(satellites);
        this.mapOpera.updateSatelliteNum(satellites);
        this.updateGpsButton(this.mapOpera.isDayMode());
    }

    /** Call this after hide or show the bottom part of map view. */
    @Override
    public final void onMyScreenActiveChanged(int status) {
        // Status 0 hides the overlay buttons, except any that hold focus; the AR button replaces
        // the GPS button when AR is enabled.
        if (status == 0) {
            if (!this.zoomButton.hasFocus()) {
                this.zoomButton.hide();
            }
            if (!this.viewModeButton.hasFocus()) {
                this.viewModeButton.hide();
            }
            if (!AppConfig.arEnabled) {
                if (!this.gpsButton.hasFocus()) {
                    this.gpsButton.hide();
                }
            } else {
                if (!this.arButton.hasFocus()) {
                    this.arButton.hide();
                }
            }
            if (!this.rtbButton.hasFocus()) {
                this.rtbButton.hide();
            }
            if (!this.routeButton.hasFocus()) {
                this.routeButton.hide();
            }

            // The map moves back to the car only when auto return is on and no cross route or
            // ready route is in progress.
            if (this.mapOpera.isAutoBackCar()
                    && !MapOpera.isCrossRoute()
                    && !MapOpera.isRouteReady()) {
                this.mapOpera.moveBack();

            }
        } else {

            this.zoomButton.show();
            this.viewModeButton.show();
            if (!AppConfig.arEnabled) {
                this.gpsButton.show();
            } else {
                this.arButton.show();
            }
            this.rtbButton.show();
            this.routeButton.show();
        }
    }

}
