/*
 * Controller behind the map screen. The constructor reads integer-keyed settings from
 * GDSystemConfig, loads two warning icons, subscribes to the setting, route, day/night and
 * favorite notifiers, registers for the recalc-route broadcast and loads AR and traffic plugins;
 * unregisterAll and releaseResources undo these registrations. Route actions (start, destination,
 * waypoints) feed nodes to the map controller and then ask it to plan. The screen's mode is a
 * MapStatusManager integer: 3 is set when a route arrives, 6 by startMock, 8 is what isNavigating
 * tests and 10 is set by showCross; 1, 4, 7 and 9 are the dragged forms of 0, 3, 6 and 8, and
 * showPoiOnMap moves to 2 without a route or 5 with one. Drawing methods take a Canvas from the
 * map view and read state left by the setters (car info, path info, cell radius, trail points).
 * saveState and restoreState round-trip the fields through a Bundle, and HTTP replies arrive in
 * onHttpRequestFinish, split by request type.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;
import android.location.GpsSatellite;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;

import com.autonavi.locate.LocationProvider;
import com.autonavi.locate.LocationResult;
import com.autonavi.locate.LocatorFactory;
import com.autonavi.xmgd.citydata.CityDataListener;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.map.CarObject;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.map.ScrCoordinate;
import com.autonavi.xmgd.middleware.map.SkyObject;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.FavoriteChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.plugin.PluginWrapper;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.plugin.interfaces.IPlugin;
import com.autonavi.xmgd.middleware.plugin.interfaces.ITrafficPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.MapView;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.plugin.tmc.TmcService;
import com.autonavi.xmgd.restore.RestoreManager;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;
import com.autonavi.xmgd.traffic.RealTrafficManager;
import com.autonavi.xmgd.traffic.TrafficTask;
import com.meltadex.dog50.ASESAFEDATA;
import com.meltadex.dog50.ASEUDHEAD;
import com.meltadex.dog50.ASEUSERPOI;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.ROADNODE;
import com.meltadex.tts.TtsService;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.xmlpull.v1.XmlSerializer;

/**
 * A single object serves as broadcast receiver, notifier listener, HTTP listener and city-data
 * listener, so every callback below reads and writes the same fields as the UI methods.
 */
public class MapOpera extends BroadcastReceiver
        implements Notifier.IEventListener, HTTPService.IHttpListener,
        NavSettings, CityDataListener {

    /**
     * Length of roadNodes: slot 0 holds the start node, slot 1 the end node and slots 2 to 5 up to
     * four via nodes; loadRoute also loops up to this bound.
     */
    private static final int MAX_POINTS = 6;
    /**
     * Screen-coordinate sentinel. drawTrailPoints skips a point when either coordinate equals it,
     * and drawCellRange skips drawing only when both car coordinates equal it.
     */
    private static final int INVALID_POINT = -20;

    /**
     * The constructor registers this object for this action on the application context, and
     * onReceive answers it by calling recalculateRoute.
     */
    private static final String ACTION_RECAL_ROUTE = "com.autonavi.xmgd.navigator.toc.mapopera.RECAL_ROUTE";

    // 应用参数
    Map mapActivity;
    private MapView mapView;
    MapActivity.IMapController mapController;
    /**
     * Integer-keyed settings store. Keys used in this class: 1 view mode, 3 day/night choice, 7
     * real traffic, 9 auto back car, 10 voice, 15 keep screen on, 17 dog warnings, 20 debug mode.
     */
    GDSystemConfig systemConfig = new GDSystemConfig();

    // 数据
    private boolean dayMode; // true: 白天模式; false: 夜晚模式
    /**
     * Package-visible; gates playTtsBytes and playPendingTts. Set from key 10 in the constructor
     * and from SETTING_VOICE events in onEventOccured.
     */
    boolean voiceEnabled; // 语音提示
    private boolean dogEnabled; // 电子眼
    private boolean autoBackCar; // 自动回车
    /**
     * True only after setLocationStatus receives 2. While false, setDestinationAtCenter and
     * setDestinationPoi show dialog 6 instead of building a route, and isNetworkLocation returns
     * true.
     */
    private boolean locationStatus = false; // 位置状态
    /**
     * Count produced by updateSatelliteNum, reset to 0 when setLocationStatus gets 0, and sent to
     * the AR plugin as the GPS level.
     */
    private int satelliteNum = 0;       // 卫星信号
    /**
     * Set when a chosen start point is copied into gpsInfo (setStartAtMapCenter, setStartPoi);
     * setGpsInfo clears it on the next fix, and setPoiDirty writes it directly.
     */
    private boolean startSet = false;

    /**
     * Destination kept while dialog 6 is shown; routeFromCarToPoi later routes to it. Its
     * coordinates are saved under tempDest_lon and tempDest_lat.
     */
    private GaoCoordinate tempDest = new GaoCoordinate(0, 0);
    /**
     * Last car heading seen by a draw call, starting at 90 until the first draw.
     */
    private int carAngle = 90;
    private BaseNavigate.NavigateInfo naviInfo = null;
    private GPSINFO gpsInfo = null;
    /**
     * Latest route state. Its roadNodes array drives cross browsing (crossIndex) and applyPathInfo
     * derives the roadNodes slots from it.
     */
    private NavigateStateHolder pathInfo = null;
    /**
     * Set by addMiddlePoi and setDestinationPoi, which add nodes without planning;
     * planPendingRoute consumes it and requests the plan.
     */
    private boolean shouldPlanRoute = false;         // 是否需要延后进行路径规划
    private boolean hasZoomOut = false;

    /**
     * POI placed by showPoiOnMap. Several methods compare its coordinates exactly with the map
     * center to decide whether to use it or look up a POI at the center.
     */
    POI showMapPoi = null; // 表示在地图显示的POI点
    /**
     * POI behind the destination (layout 58) and favorite (layout 98) popups; the update methods
     * may swap it for the search manager's selected POI when the coordinates match.
     */
    POI tempShowPoi = null;

    /**
     * Index into pathInfo.roadNodes of the cross being shown; -1 means none, and updateCrossPopup
     * returns early on -1.
     */
    private int crossIndex = -1; // 显示路口用的路口索引
    private GDTimer aroundTimer;
    /**
     * Despite its use alongside aroundRange, startAroundTimer stores a category code here (0, 100,
     * 200 ... 1700), not a distance.
     */
    int aroundRadius; // 周边查询的POI类别
    ArrayList arPlugins = null;

    /**
     * Filled by applyPathInfo by node sound type and cleared by clearRoadNodes; saveRoute persists
     * it and drawRouteLine and buildArInfoBundle read slot 1.
     */
    private ROADNODE[] roadNodes = new ROADNODE[MAX_POINTS]; // 0: Start; 1: End; 2-5:
                                                              // Next

    // 电子狗
    private Bitmap safeIcon1, safeIcon2;
    /**
     * Cached sky image; drawSky reloads it when orientation or day/night differs from the two
     * fields below, and updateElevation drops it.
     */
    private Bitmap skyBitmap = null;
    private boolean skyLastIsPort = false;
    private boolean skyLastIsDay = false;
    /**
     * When true, startRealTrafficUpdate skips the logon request and starts the timer directly.
     */
    boolean realTrafficRequested = false;
    private int lastTmcAdminCode = 0;
    private ArrayList trafficPlugins = null;

    /**
     * Keeps requestFrontTraffic to one call per session: requestTrafficAtCenter sets it,
     * restoreState replays the request when it was saved as true, and unregisterAll stops the
     * request and clears it.
     */
    private boolean frontTrafficRequested = false;

    /**
     * Tracks whether real traffic is switched on; onEventOccured uses it to avoid starting a
     * second update when the setting is turned on again.
     */
    boolean realTrafficOn = false;

    /**
     * Built with 180000 ms, the same 3 * 60 * 1000 that startRealTrafficTimer passes to start;
     * stopped by doRtTimer, refreshRealTraffic, the traffic-off setting and releaseResources.
     */
    final GDTimer realTrafficTimer = new GDTimer(180000L, new MapOperaTimerListener(this));
    /**
     * Screen points added by addTrailPoint and drawn by drawTrailPoints; cleared by clearRoute,
     * stopNavi, stopMock, clearTrail and by a drag that starts in status 6 or 8.
     */
    private ArrayList pointList = new ArrayList();
    /**
     * Toggled on every drawTrailPoints call so the two safe icons alternate.
     */
    private boolean isCamera = true;

    /**
     * Holds one TTS message that could not be spoken at once; a later important message overwrites
     * it, and playPendingTts does not clear it.
     */
    byte[] pendingTts = null;
    /**
     * 200 ms timer started by playTtsBytes when an important message is buffered.
     */
    GDTimer ttsTimer = new GDTimer(200L, new TtsPlayTimerListener(this));

    /**
     * Static, so it outlives a single MapOpera: startLocation creates it only while null, and
     * releaseResources releases it and resets it to null.
     */
    static LocationProvider locationClient = null;

    /**
     * Last value passed to setCarInfo; drawCarIconCurrent and drawCellRange dereference it, so
     * setCarInfo has to run before those draws.
     */
    private CarObject.CarDrawInfo carDrawInfo = null;

    /**
     * Cell-location result from a type-10 HTTP reply: radius plus center in 1e6-scaled degrees. A
     * non-zero radius makes drawCellRange draw the range; onMapCenterChanged zeroes it once the
     * car leaves the cell center.
     */
    double cellRadius = 0;
    int cellLon = 0;
    int cellLat = 0;

    /**
     * Notification id 0 is the ongoing download progress and id 1 the completion notice.
     */
    private NotificationManager notificationManager;
    private Notification downloadNotification;

    /**
     * Created together with downloadNotification on the first updateDownloadNotification call;
     * onDownloadProgress does nothing while it is null.
     */
    private RemoteViews downloadRemoteViews;

    /**
     * Favorites, history, home and company storage behind the center-POI actions below.
     */
    private PoiStore poiManager = new PoiStore();

    /**
     * This flag and the three below are set from the gdcode in a type-23 HTTP reply, exposed by
     * the is...Punished getters and carried through saveState/restoreState.
     */
    private boolean zoomPunished = false;

    private boolean viewModePunished = false;

    private boolean searchPunished = false;

    private boolean moreFunPunished = false;

    // are we freeze map or not?
    private boolean mapFrozen = false;

    /**
     * Cleared by startLocation before a new query starts; saved and restored through the Bundle.
     */
    LocationResult apsLocation = null;

    /**
     * Passed to the traffic plugin by requestTrafficAtCenter.
     */
    private ITrafficPlugin.ITrafficCallback trafficCallback = new TrafficInfoCallback(this);
    int aroundRange = 0;
    private int aroundInterval = 0;
    /**
     * RealTrafficManager singleton; receives the city code and the logon and data requests.
     */
    TrafficTask trafficUpdater;

    Handler handler = new LocationHandler(this);

    /**
     * Reads the settings, applies screen and debug flags, loads icons, seeds the map status, then
     * registers listeners and the receiver. Every registration made here is undone by
     * unregisterAll, so both must change together.
     */
    public MapOpera(Map context, MapActivity.IMapController controller, MapView view) {
        // 应用参数
        mapActivity = context;
        mapView = view;
        mapController = controller;
        // Key 3: 0 forces day, 1 forces night, 2 follows the controller's isNight; any other value
        // leaves dayMode at its default false.
        int dayNight = systemConfig.getValue(3);
        switch (dayNight) {
        case 0: // 白天模式
            dayMode = true;
            break;
        case 1: // 夜间模式
            dayMode = false;
            break;
        case 2: // 自动
            dayMode = !mapController.isNight();
            break;
        }

        // Key 10 equal to 1 turns voice on; any other value turns it off.
        int voiceValue = systemConfig.getValue(10);
        if (voiceValue == 1) {
            voiceEnabled = true;
        } else {
            voiceEnabled = false;
        }
        int dogValue = systemConfig.getValue(17);
        dogEnabled = dogValue == 1;

        int autoBackValue = systemConfig.getValue(9);
        autoBackCar = autoBackValue == 1;

        // Key 15 equal to 1 keeps the screen on; otherwise the flag is cleared, which undoes an
        // earlier add on the same window.
        int wakeLockValue = systemConfig.getValue(15);
        if (wakeLockValue == 1) {
            mapActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mapActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Key 20 selects controller parameter 8: value 2 in debug mode, 1 otherwise;
        // onEventOccured applies the same mapping on SETTING_DEBUGMODE.
        int debugModeValue = systemConfig.getValue(20);
        if (debugModeValue == 1) {
            mapController.setParam(8, 2);
        } else {
            mapController.setParam(8, 1);
        }

        // Loaded once here from the navigation data directory; drawTrailPoints reuses them on
        // every frame.
        safeIcon1 = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                + "SafeIcon/SAFEICON_1.PNG");
        safeIcon2 = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                + "SafeIcon/SAFEICON_2.PNG");

        trafficUpdater = RealTrafficManager.getInstance();

        // Seeds status 0 only when the history is empty, so a screen created again keeps the
        // status and history already recorded.
        if (MapStatusManager.getInstance().getHistory().size() == 0) {
            MapStatusManager.getInstance().setStatus(0, "MapOpera");
        }

        // An empty holder makes the cross methods see a non-null pathInfo with null roadNodes,
        // which they treat as no route.
        pathInfo = new NavigateStateHolder();

        notificationManager = (NotificationManager) mapActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        SettingChangedNotifier.getNotifier().addListener(this);
        RouteNotifier.getNotifier().addListener(this);
        DayNightNotifier.getNotifier().addListener(this);
        FavoriteChangedNotifier.getNotifier().addListener(this);

        DataUpdateManager.getInstance().setProgressListener(this);

        IntentFilter filter = new IntentFilter(ACTION_RECAL_ROUTE);
        // Registered on the application context, not the activity, so unregisterAll must use the
        // same context to remove it.
        App.getApp().getApplicationContext().registerReceiver(this, filter);

        PluginManager pm = PluginManager.getManager(App.getApp().getApplicationContext());

        // Both plugin lists start null, so each branch builds and fills its list once during
        // construction.
        if (arPlugins == null) {
            arPlugins = new ArrayList();

            List wrapperList = pm.queryPlugin(IAugmentedRealityPlugin.class);
            // The flag records whether any AR wrapper was found; it is set true before loading, so
            // it stays true even if every load returns lock 0 and arPlugins ends empty.
            if (wrapperList == null || wrapperList.size() == 0) {
                AppConfig.arPluginLoaded = false;
            } else {
                AppConfig.arPluginLoaded = true;
                startArPlugins(wrapperList);
            }
        }

        if (trafficPlugins == null) {
            trafficPlugins = new ArrayList();

            List wrapperList = pm.queryPlugin(ITrafficPlugin.class);
            // No empty check is needed here: startTrafficPlugins returns on null and loops zero
            // times on an empty list.
            startTrafficPlugins(wrapperList);
        }
    }

    /*
     * 检测本地路线是否存在时调用 返回：是否存在路线。
     */
    public static boolean hasActiveRoute() {
        // Asks the map engine's path object directly, so it reflects the engine's route even when
        // roadNodes has not been filled.
        PathObject pathObje = MapObject.getObject().getPathObject();
        return pathObje.routeExist();
    }

    /*
     * 检测地图状态是否为6。
     */
    public static boolean isRouteCalculating() {
        // Status 6 is the one startMock sets and that showMapBack and onMapCenterChanged return to
        // from 6 or 7.
        return MapStatusManager.getInstance().getStatus() == 6;
    }

    /*
     * 检测是否正在导航时调用 返回：是否在导航状态。
     */
    public static boolean isNavigating() {
        // Status 8; the dragged form 9 does not count.
        return MapStatusManager.getInstance().getStatus() == 8;
    }

    /*
     * 路线计算失败时调用，恢复到初始状态。
     */
    public static void markRouteFailed() {
        // Drops to status 0 with the reason tag routeCalFailed recorded in the history.
        MapStatusManager.getInstance().setStatus(0, "routeCalFailed");
    }

    /*
     * 检测地图状态是否为2或5。
     */
    public static boolean isRouteReady() {
        // True for status 2 (POI shown without a route) or 5 (POI shown over a route); resetMode
        // uses it to decide whether showMapBack applies.
        if (MapStatusManager.getInstance().getStatus() != 2) {
            if (MapStatusManager.getInstance().getStatus() != 5) {
                return false;
            }
        }
        return true;
    }

    /*
     * 检测是否正在查看路口时调用 返回：是否查看路口。
     */
    public static boolean isCrossRoute() {
        // Status 10 is set by showCross; drawCursor, drawDistance and drawDashLine return early in
        // it and drawRouteCrosses draws only in it.
        return MapStatusManager.getInstance().getStatus() == 10;
    }

    /**
     * Scans every installed package for a case-insensitive name match, opens that package's APK as
     * a JarFile and reads one attribute from one named manifest section. The first match returns;
     * no match returns null, and an IOException while reading also yields null.
     */
    private static String getManifestValue(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List pkgs = pm.getInstalledPackages(0);
        Iterator it = pkgs.iterator();

        while (it.hasNext()) {
            PackageInfo info = (PackageInfo) it.next();

            if (info.packageName.equalsIgnoreCase(packageName)) {
                if (Tool.LOG)
                    Tool.LOG_I("middleware", "[MapOpera] getValueFromApk" + info.packageName + ":"
                            + info.applicationInfo.publicSourceDir + ":" + info.applicationInfo.sourceDir);
                String value = null;
                try {
                    JarFile jf = new JarFile(info.applicationInfo.sourceDir);

                    String key = new String(new byte[] { });

                    Attributes attrs = (Attributes) jf.getManifest().getEntries().get(key);
                    value = attrs.getValue(new String(new byte[] { }));
                    if (Tool.LOG)
                        Tool.LOG_I("middleware", "[MapOpera] getValueFromApk" + value);
                } catch (IOException ioe) {
                }

                return value;
            }
        }

        return null;
    }

    /*
     * 实时路况定时器回调
     */
    void doRtTimer() {
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[MapOpera] doRtTimer");

        // When the application instance is gone the timer stops itself; otherwise it asks for a
        // data refresh with false, whereas startRealTrafficTimer makes its first request with
        // true.
        if (App.instance == null) {
            realTrafficTimer.stop();
        } else {
            trafficUpdater.requestData(false);
        }
    }

    /**
     * Loads each wrapper with the application context; load returns a lock value, and 0 means the
     * load failed, so that wrapper is left out. Afterwards only the first loaded plugin is told
     * the current day mode, matching the other methods, which use index 0 only.
     */
    private void startArPlugins(List pluginArray) {
        if (pluginArray != null) {
            PluginAndLock pt;
            int lock;
            PluginWrapper pwrapper;

            for (Iterator i = pluginArray.iterator(); i.hasNext();) {
                pwrapper = (PluginWrapper) i.next();
                Context context = App.getApp().getApplicationContext();
                lock = pwrapper.load(context);

                if (lock != 0) {
                    pt = new PluginAndLock(lock, pwrapper);
                    arPlugins.add(pt);
                }
            }
        }

        if (arPlugins != null && arPlugins.size() != 0) {
            PluginAndLock pt = (PluginAndLock) arPlugins.get(0);

            if (pt != null && pt.mPlugin != null) {
                IAugmentedRealityPlugin augmentedRealityPlugin = (IAugmentedRealityPlugin) pt.mPlugin.getPlugin();

                if (augmentedRealityPlugin != null) {
                    augmentedRealityPlugin.onDayNightChanged(dayMode);
                }
            }
        }
    }

    /**
     * Two shapes of bundle: with navigation info the next road, distances, turn id, speed, car
     * position, camera and speed-limit data and destination; without it only the car position from
     * the controller. Voice and GPS level are added in both cases.
     */
    final Bundle buildArInfoBundle() {
        Bundle bundle = new Bundle();

        if (naviInfo != null && naviInfo.mRoadNode != null) {
            bundle.putString("arinfo_next_road_name",
                    Tool.getString(naviInfo.mRoadNode.szNextName));
            bundle.putInt("arinfo_next_road_dis", naviInfo.mRoadNode.lNextDis);
            bundle.putInt("arinfo_remin_dis", naviInfo.mRoadNode.lRemainDis);
            bundle.putInt("arinfo_turn_id", naviInfo.mRoadNode.cSoundType);

            bundle.putInt("arinfo_car_speed", naviInfo.mSpeed);
            bundle.putInt("arinfo_car_lon", naviInfo.mGaoLonE6);
            bundle.putInt("arinfo_car_lat", naviInfo.mGaoLatE6);

            boolean hasCamera = false;
            short limitSpeed = 0;
            // mDogObject is read without a null check, so navigation info that carries a road node
            // is expected to carry a dog object as well.
            ASESAFEDATA[] mapDogList = naviInfo.mDogObject.getMapDogList();

            if (mapDogList != null && mapDogList.length != 0) {
                short ucKind;

                for (int i = 0; i < mapDogList.length; i++) {
                    ucKind = mapDogList[i].ucKind;

                    // Kinds 1 to 4 mark a camera; kinds 26 to 42 carry a speed limit. Later
                    // entries overwrite earlier ones, and the user list is scanned after the map
                    // list, so a map entry of kind 30 with speed 60 followed by a user entry of
                    // type 35 with speed 80 sends 80.
                    if (ucKind > 0 && ucKind <= 4) {
                        hasCamera = true;
                    } else if (ucKind >= 26 && ucKind <= 42) {
                        limitSpeed = mapDogList[i].ucSpeed;
                    }
                }
            }

            ASEUSERPOI[] userDogList = naviInfo.mDogObject.getUserDogList();

            if (userDogList != null && userDogList.length != 0) {
                short usType;

                for (int i = 0; i < userDogList.length; i++) {
                    usType = userDogList[i].stPH.usType;

                    if (usType > 0 && usType <= 4) {
                        hasCamera = true;
                    } else if (usType >= 26 && usType <= 42) {
                        limitSpeed = userDogList[i].stPH.usSpeed;
                    }
                }
            }

            bundle.putInt("arinfo_limit_speed", limitSpeed);
            bundle.putBoolean("arinfo_has_camera", hasCamera);

            // 终点经纬度
            bundle.putInt("arinfo_dest_lon", roadNodes[1].lLon);
            bundle.putInt("arinfo_dest_lat", roadNodes[1].lLat);
        } else {
            // Without navigation data the AR view still gets the car position, taken from the
            // controller.
            GaoCoordinate carCenter = new GaoCoordinate(0, 0);

            mapController.getCarCenter(carCenter);

            bundle.putInt("arinfo_car_lon", carCenter.getLongitude());
            bundle.putInt("arinfo_car_lat", carCenter.getLatitude());
        }

        // 公共数据
        // 是否打开语音
        bundle.putBoolean("arinfo_enable_voice", voiceEnabled);
        // GPS信号
        bundle.putInt("arinfo_gps_level", satelliteNum);

        return bundle;
    }

    /*
     * 清空路线节点
     */
    private void clearRoadNodes() {
        // Nulls every slot so a new route or start point does not inherit via nodes from the old
        // one.
        int size = roadNodes.length;

        for (int i = 0; i < size; i++) {
            roadNodes[i] = null;
        }
    }

    /**
     * Installs a fresh login callback on each call; if the logon already succeeded once
     * (realTrafficRequested) it goes straight to data requests and the timer.
     */
    private void startRealTrafficUpdate() {
        trafficUpdater.setCallback(new LoginCallbackListener(this));

        if (realTrafficRequested) {
            startRealTrafficTimer();
        } else {
            trafficUpdater.requestLogon();
        }
    }

    /**
     * Serializes one statistics record: map center converted from 1e6-scaled integers to degrees
     * (116397000 becomes 116.397), admin code, versions, package, SDK level, model, resolution,
     * user type and a manifest value. Any exception is wrapped in a RuntimeException, which
     * sendStatistics swallows.
     */
    private String buildStatisticsXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            Context context = App.getApp().getApplicationContext();
            String imei = App.getApp().getImei();
            GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
            MapObject.getObject().getMapCenter(mapCenter);
            PoiController pc = new PoiController();
            float lon = mapCenter.getLongitude() / 1E06F;
            float lat = mapCenter.getLatitude() / 1E06F;
            // Admin code of the map center, not of the car position.
            int adCode = pc.getAdminCode(mapCenter);
            Date dt = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
            String timeStr = simpleDateFormat.format(dt);
            String MapVer = Tool.getString(App.getApp().mVersion
                    .Map.szVersion);
            String EngineVer = Tool.getString(App.getApp().mVersion
                    .Engine.szVersion);
            String AppVer = Resource.getResource().mApkVersion;
            Display ds = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            ds.getMetrics(dm);
            // The resolution element below joins height and width with an empty string, so a 800
            // by 480 display is written as 800480.
            int height = ds.getHeight();
            int width = ds.getWidth();

            serializer.setOutput(writer);
            serializer.startDocument("", true);
            serializer.startTag("", "");
            serializer.startTag("", "activitycode");
            serializer.text("0001");
            serializer.endTag("", "activitycode");
            serializer.startTag("", "processtime");
            serializer.text(timeStr);
            serializer.endTag("", "processtime");
            serializer.startTag("", "actioncode");
            serializer.text("0");
            serializer.endTag("", "actioncode");
            serializer.startTag("", "svccont");
            serializer.startTag("", "info");
            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");
            serializer.startTag("", "imei");
            serializer.text(imei);
            serializer.endTag("", "imei");
            serializer.startTag("", "userid");
            serializer.text(AppConfig.userId);
            serializer.endTag("", "userid");
            serializer.startTag("", "adcode");
            serializer.text(String.valueOf(adCode));
            serializer.endTag("", "adcode");
            serializer.startTag("", "");
            serializer.text(lon + ";" + lat);
            serializer.endTag("", "");
            serializer.startTag("", "version");
            serializer.text(AppVer + ";" + EngineVer + ";" + MapVer);
            serializer.endTag("", "version");
            serializer.startTag("", "packagename");
            serializer.text(App.getApp()
                    .getApplicationPackageName());
            serializer.endTag("", "packagename");
            serializer.startTag("", "");
            serializer.text(""
                    + "Android" + " " + Build.VERSION.SDK_INT);
            serializer.endTag("", "");
            serializer.startTag("", "device");
            serializer.cdsect(Build.MODEL);
            serializer.endTag("", "device");
            serializer.startTag("", "resolution");
            serializer.text(height + "" + width);
            serializer.endTag("", "resolution");

            // User type 1 is reported as 3 when the device has no install code; other types pass
            // through unchanged.
            int tempUstType = AppConfig.userType;
            if (AppConfig.userType == 1
                    && DeviceInfoUtil.getInstallCode(App.getApp()
                            .getApplicationContext()) == null) {
                tempUstType = 3;
            }
            serializer.startTag("", "usertype");
            serializer.text(String.valueOf(tempUstType));
            serializer.endTag("", "usertype");
            serializer.startTag("", "gdcode");
            // getManifestValue may return null, in which case the text becomes null;0 because
            // string concatenation prints null.
            serializer.text(getManifestValue(App.getApp().getApplicationContext(),
                    "com.autonavi.xmgd.navigator.toc") + ";0");
            serializer.endTag("", "gdcode");
            serializer.endTag("", "info");
            serializer.endTag("", "svccont");
            serializer.endTag("", "");
            serializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Zooms out until the controller refuses, repaints and marks zoom as punished, then refreshes
     * the zoom buttons and scale label; called for gdcode 1.
     */
    private void resetMapView() {
        while (mapController.canZoomOut()) {
            mapController.zoomOut();
        }

        repaintMap(true);

        zoomPunished = true;
        mapActivity.updateZoomButtons();
        mapActivity.updateScaleLabel();
    }

    /*
     * 更新当前的城市编码。 参数：无 返回：无
     */
    public static void updateAdminCode() {
        // Uses the map center, not the car, as the search area.
        GaoCoordinate coord = new GaoCoordinate(0, 0);
        MapObject.getObject().getMapCenter(coord);
        PoiController pc = new PoiController();
        int adCode = pc.getAdminCode(coord);
        // Integer division drops the last two digits: admin code 110105 becomes 110100, so the
        // search area is the whole city rather than a district.
        int cityCode = (adCode / 100) * 100;  // only city code

        SearchManager.getInstance().setSearchArea(cityCode);
    }

    /**
     * Same loading rule as startArPlugins: wrappers whose load returns lock 0 are skipped. Nothing
     * is sent to the loaded plugins here.
     */
    private void startTrafficPlugins(List wrapperList) {
        if (wrapperList == null) {
            return;
        }

        PluginAndLock pt = null;
        int lock;
        PluginWrapper pwrapper;

        for (Iterator i = wrapperList.iterator(); i.hasNext();) {
            pwrapper = (PluginWrapper) i.next();
            Context context = App.getApp().getApplicationContext();
            lock = pwrapper.load(context);

            if (lock != 0) {
                pt = new PluginAndLock(lock, pwrapper);
                trafficPlugins.add(pt);
            }
        }
    }

    /**
     * Status 0 or 3 selects the red set, status 1 the blue set and every other status the yellow
     * set. View mode 2 uses image 33 and mode 1 image 9; other modes pick by heading with index =
     * angle * 33 / 360, so 90 degrees gives 8 and file 9, while 359 degrees gives 32, which falls
     * outside 0 to 31 and uses file 1.
     */
    public static void drawCarIcon(Canvas canvas, CarObject.CarDrawInfo carDrawInfo) {
        Bitmap carImage = null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int index = carDrawInfo.angle * 33 / 360;

        if (carDrawInfo.status == 0 || carDrawInfo.status == 3) {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/red_car/NAVICAR_B33.PNG");
            } else if (carDrawInfo.viewmode == 1) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/red_car/NAVICAR_B9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/red_car/NAVICAR_B" + (index + 1) + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/red_car/NAVICAR_B1.PNG");
                }
            }
        } else if (carDrawInfo.status != 1) {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/yellow_car/NAVICAR_C33.PNG");
            } else if (carDrawInfo.viewmode == 1) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/yellow_car/NAVICAR_C9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/yellow_car/NAVICAR_C" + (index + 1) + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/yellow_car/NAVICAR_C1.PNG");
                }
            }
        } else {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/blue_car/NAVICAR_A33.PNG");
            } else if (carDrawInfo.viewmode == 1) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/blue_car/NAVICAR_A9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/blue_car/NAVICAR_A" + (index + 1) + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/blue_car/NAVICAR_A1.PNG");
                }
            }
        }

        // Centers the image on the car's screen point; a missing file leaves carImage null and
        // nothing is drawn.
        if (carImage != null) {
            GraphicCanvas.drawImage(canvas, carImage,
                    carDrawInfo.x - carImage.getWidth() / 2,
                    carDrawInfo.y - carImage.getHeight() / 2, paint);
        }
    }

    /*
     * 播放缓冲的TTS消息
     */
    void playPendingTts() {
        // Replays the buffered message only while voice is on; pendingTts is left in place, so it
        // stays set until playTtsBytes overwrites it.
        if (voiceEnabled && pendingTts != null) {
            mapController.playTTS(pendingTts);
        }
    }

    /**
     * Decodes the resource and wraps it with its own nine-patch chunk; resource id 0 or a failed
     * decode returns null.
     */
    private static NinePatch loadNinePatch(int resId) {
        NinePatch np = null;

        if (resId != 0) {
            Bitmap bitmap = null;
            Context context = App.getApp().getApplicationContext();
            Resources res = context.getResources();
            bitmap = BitmapFactory.decodeResource(res, resId);

            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                np = new NinePatch(bitmap, chunk, null);
            }
        }
        return np;
    }

    /*
     * 返回当前位置的道路名。 参数：无。 返回：当前位置的道路名。
     */
    public final String getCurrentRoadName() {
        // An empty road name is replaced by the localized default string; a null name is returned
        // as null because the comparison is made on the literal.
        String roadName = mapController.getCurrentRoadName();

        if ("".equals(roadName)) {
            roadName = Tool.getString(mapActivity, R.string.raod_name_default);
        }
        return roadName;
    }

    public final int getCarAngle() {
        return carAngle;
    }

    /**
     * 选择地图中心点为起点
     */
    public final boolean setStartAtMapCenter() {
        // Returns true only when the center has city data, a POI is found there and locateTo
        // succeeds. In status 7 or 9 the old route nodes are dropped and the bottom panel hidden
        // first.
        boolean bret = false;

        if (MapStatusManager.getInstance().getStatus() == 7) {
            clearRoadNodes();
            mapActivity.setBottomPanelVisible(false);
        } else {
            if (MapStatusManager.getInstance().getStatus() == 9) {
                clearRoadNodes();
                mapActivity.setBottomPanelVisible(false);
            }
        }

        if (isCrossRoute()) {
            removeCrossPopup();
        }
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        mapController.getMapCenter(mapCenter);

        if (MapObject.getObject().existCityData(mapCenter.getLongitude(),
                mapCenter.getLatitude()) != 0) {
            POI fav = poiManager.getFavorite(mapCenter.getLongitude(),
                    mapCenter.getLatitude());

            if (fav != null) {
                // On success gpsInfo, when present, is moved to the center and startSet marks that
                // the position was chosen by hand, so the next real fix (setGpsInfo) clears the
                // mark.
                if (mapController.locateTo()) {
                    if (gpsInfo != null) {
                        gpsInfo.lLon = mapCenter.getLongitude();
                        gpsInfo.lLat = mapCenter.getLatitude();
                        startSet = true;
                    }

                    // 刷新地图
                    repaintMap(true);

                    // 转换到初始化状态
                    MapStatusManager.getInstance().setStatus(0, "setStart");

                    mapActivity.updateRoadInfo();
                    bret = true;
                }
            }
        }
        return bret;
    }

    /*
     * 添加途经点时调用 参数：无。 返回：是否操作成功。
     */
    public final int addWaypointAtCenter() {
        // Returns -1 when no POI is found at the map center, 0 when the route already has four via
        // nodes, and 1 after adding the center as a via node, showing dialog 1 and requesting a
        // plan.
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);

        mapController.getMapCenter(mapCenter);

        POI fav = poiManager.getFavorite(mapCenter.getLongitude(),
                mapCenter.getLatitude());

        if (fav != null) {
            int numPoint = 0;
            PathObject.PathNode[] pathNodes = mapController.getPathNodeList();
            for (PathObject.PathNode pathNode : pathNodes) {
                if (pathNode != null) {
                    numPoint++;
                }
            }
            // numPoint counts start, end and via nodes together; with 6 nodes, 6 - 2 = 4 via nodes
            // already exist and the add is refused.
            if (numPoint - 2 >= 4) {
                return 0;
            }
            // 如果处于导航状态，添加当前位置到起点
            if (MapStatusManager.getInstance().getStatus() == 8
                    || MapStatusManager.getInstance().getStatus() == 9) {
                GaoCoordinate carCenter = new GaoCoordinate(0, 0);
                mapController.getCarCenter(carCenter);
                mapController.addStartNode(carCenter, null);
            }

            // The via index is numPoint - 1: with start and end only (2 nodes) the new via node
            // goes in at index 1.
            mapController.addMiddleNode(mapCenter, null, numPoint - 1);

            mapActivity.showDialogById(1);
            mapController.requestPlanRoute();
            repaintMap(true);
            return 1;
        } else {
            return -1;
        }
    }

    /*
     * 设置终点时调用 参数：无。 返回：无。
     */
    public final void setDestinationAtCenter() {
        // Without a position fix the center is kept in tempDest and dialog 6 is shown;
        // routeFromCarToPoi can later use tempDest.
        if (!locationStatus) {
            GaoCoordinate center = new GaoCoordinate(0, 0);
            mapController.getMapCenter(center);
            tempDest.setLongitude(center.getLongitude());
            tempDest.setLatitude(center.getLatitude());
            mapActivity.showDialogById(6);
        } else {

            if (isCrossRoute()) {
                removeCrossPopup();
            }

            GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
            GaoCoordinate carCenter = new GaoCoordinate(0, 0);
            mapController.getMapCenter(mapCenter);
            mapController.getCarCenter(carCenter);
            POI favPoi;

            // 将此POI信息保存
            if (showMapPoi != null
                    && mapCenter.getLongitude() == showMapPoi.lLon
                    && mapCenter.getLatitude() == showMapPoi.lLat) {
                poiManager.addHistory(showMapPoi);
            } else {
                favPoi = poiManager.getFavorite(mapCenter.getLongitude(),
                        mapCenter.getLatitude());

                if (favPoi != null) {
                    poiManager.addHistory(favPoi);
                }
            }

            // clearRoute also moves the map status back (for example 6 or 7 to 0) before the
            // status check below runs.
            clearRoute();

            // In status 6 or 7 the start is taken from the existing route's start node instead of
            // the car.
            if (MapStatusManager.getInstance().getStatus() == 6
                    || MapStatusManager.getInstance().getStatus() == 7) {
                ROADINFO startNode = MapObject.getObject().getPathObject()
                        .getStartNode();
                carCenter.setLongitude(startNode.lLon);
                carCenter.setLatitude(startNode.lLat);

                mapController.clearRoute();
                mapController.addStartNode(carCenter, null);
            } else {
                mapController.clearRoute();
                mapController.addStartNode(carCenter, null);
            }

            // After start and end are set, dialog 1 is shown and planning is requested in that
            // order, then the map is repainted.
            mapController.addEndNode(mapCenter, null);

            mapActivity.showDialogById(1);
            mapController.requestPlanRoute();

            // 刷新地图
            repaintMap(true);
        }
    }

    public final void planPendingRoute() {
        // Clears the flag before planning so a second call does not request the same plan again.
        if (shouldPlanRoute) {
            shouldPlanRoute = false;
            mapActivity.showDialogById(1);
            mapController.requestPlanRoute();
            repaintMap(true);
        }
    }

    /*
     * 选择启程时调用 参数：无。 返回：无
     */
    public final void routeFromCarToPoi() {
        // Routes from the car (or the existing start node in status 6 or 7) to tempDest, which
        // setDestinationAtCenter or setDestinationPoi filled in.
        if (isCrossRoute()) {
            removeCrossPopup();
        }
        GaoCoordinate carCenter = new GaoCoordinate(0, 0);
        mapController.getCarCenter(carCenter);

        // 将此POI信息保存
        POI poi = SearchManager.getInstance().getSelectedPoi();
        POI favPoi;

        // History source by priority: showMapPoi at tempDest, then the search manager's selected
        // POI at tempDest, then a POI looked up at tempDest; coordinates must match exactly.
        if (showMapPoi != null
                && tempDest.getLongitude() == showMapPoi.lLon
                && tempDest.getLatitude() == showMapPoi.lLat) {
            poiManager.addHistory(showMapPoi);
        } else if (poi != null && tempDest.getLongitude() == poi.lLon
                && tempDest.getLatitude() == poi.lLat) {
            poiManager.addHistory(poi);
        } else {
            favPoi = poiManager.getFavorite(tempDest.getLongitude(), tempDest
                    .getLatitude());

            if (favPoi != null) {
                poiManager.addHistory(favPoi);
            }
        }

        if (MapStatusManager.getInstance().getStatus() == 6
                || MapStatusManager.getInstance().getStatus() == 7) {
            ROADINFO startNode = MapObject.getObject().getPathObject()
                    .getStartNode();
            carCenter.setLongitude(startNode.lLon);
            carCenter.setLatitude(startNode.lLat);
            mapController.clearRoute();
            mapController.addStartNode(carCenter, null);
        } else {
            mapController.clearRoute();
            mapController.addStartNode(carCenter, null);
        }
        mapController.addEndNode(tempDest, null);

        mapActivity.showDialogById(1);

        mapController.requestPlanRoute();

        // 刷新地图
        repaintMap(true);
    }

    /*
     * 重新规划路线 参数：无。 返回：无
     */
    public final void recalculateRoute() {
        // While navigating, the start is replaced by the current car position before planning;
        // otherwise the existing nodes are re-planned as they are. onReceive calls this for the
        // recalc broadcast.
        if (isNavigating()) {
            GaoCoordinate carCenter = new GaoCoordinate(0, 0);
            mapController.getCarCenter(carCenter);
            mapController.addStartNode(carCenter, null);
            mapController.requestPlanRoute();
        } else {
            mapController.requestPlanRoute();
        }
    }

    /*
     * 删除路线时调用 参数：无。 返回：无。
     */
    public final void clearRoute() {
        // Clears the controller route and the trail, repaints, then steps the status back.
        mapController.clearRoute();
        pointList.clear();
        // 刷新地图
        repaintMap(true);

        // 3, 6, 7 and 8 drop to 0; the dragged states 4 and 9 drop to the dragged plain state 1; 5
        // (POI over a route) becomes 2 (POI without a route). Status 0, 1, 2 and 10 are left
        // unchanged.
        switch (MapStatusManager.getInstance().getStatus()) {
        case 3:
        case 6:
        case 7:
        case 8:
            MapStatusManager.getInstance().setStatus(0, "deleteRoute");
            break;
        case 4:
        case 9:
            MapStatusManager.getInstance().setStatus(1, "deleteRoute");
            break;
        case 5:
            MapStatusManager.getInstance().setStatus(2, "deleteRoute");
            break;
        }
    }

    /*
     * 将地图中心的POI点添加到收藏夹。 返回：添加结果的错误码。
     */
    public final int addCenterPoiToFavorites() {
        // Adds the POI at the map center to the user POI store. It returns 1 both when the center
        // has no city data and when no POI is found there, so a caller cannot tell those cases
        // from a store result of 1.
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);

        mapController.getMapCenter(mapCenter);

        POI fav;

        if (showMapPoi != null
                && mapCenter.getLongitude() == showMapPoi.lLon
                && mapCenter.getLatitude() == showMapPoi.lLat) {
            fav = showMapPoi;
        } else {
            fav = poiManager.getFavorite(mapCenter.getLongitude(), mapCenter
                    .getLatitude());
        }

        int iRetValue = 1;

        if (MapObject.getObject().existCityData(mapCenter.getLongitude(),
                mapCenter.getLatitude()) == 0) {
            iRetValue = 1;
        } else {
            if (fav != null) {
                ASEUSERPOIEx poiEx = new ASEUSERPOIEx();
                poiEx.mASEUserPoi.copyAreaName(fav.szTown);
                poiEx.mASEUserPoi.copyDateTime(Tool.getBytes(""));
                poiEx.mASEUserPoi.copyName(fav.szName);

                // Header built from the POI: its coordinates, type 3, zero angle and speed, and
                // the name's byte length in ucLength.
                ASEUDHEAD addHead = new ASEUDHEAD();
                addHead.lLon = fav.lLon;
                addHead.lLat = fav.lLat;
                addHead.ucFlag = 0;
                addHead.ucLength = (short) fav.szName.length;
                addHead.usAngle = 0;
                addHead.usSpeed = 0;
                addHead.usType = 3;
                poiEx.mASEUserPoi.copyASEUDHEAD(addHead);
                iRetValue = ASEUserPoiExManage.getManage().addASEUserPoi(poiEx);
            } else {
                iRetValue = 1;
            }
        }
        return iRetValue;
    }

    /*
     * 平移到选中的POI，并显示POI姓名提示框。
     */
    public final void showPoiOnMap() {
        // The search manager must hold a selected POI; its coordinates are read without a null
        // check.
        showMapPoi = SearchManager.getInstance().getSelectedPoi();

        GaoCoordinate destCoord = new GaoCoordinate(showMapPoi.lLon,
                showMapPoi.lLat);

        mapController.moveTo(destCoord);
        showShowMapPopup();
        // Statuses 0 and 1 become 2; 3, 4, 6, 7, 8, 9 and 10 become 5; status 2 or 5 is left as it
        // is.
        switch (MapStatusManager.getInstance().getStatus()) {
        case 0:
        case 1:
            MapStatusManager.getInstance().setStatus(2, "showMap");
            break;
        case 3:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
            MapStatusManager.getInstance().setStatus(5, "showMap");
            break;
        case 10:
            MapStatusManager.getInstance().setStatus(5, "showMap");
            break;
        }

    }

    public final void showShowMapPopup() {
        // Adds the popup under user layout id 918; the ids used in this class are 918 for this
        // popup, 58 for the destination popup, 98 for the favorite popup and 518 for the cross
        // popup.
        int textSize = mapActivity.getResources().getInteger(
                R.integer.map_showmap_textsize);
        String poiText = Tool.getString(showMapPoi.szName);
        View view = mapView.addUserLayout(mapActivity
                .getApplicationContext(), R.layout.pop_info,
                showMapPoi.lLon, showMapPoi.lLat,
                918, 0);
        Button poiButton = (Button) view
                .findViewById(R.id.pop_info_button);

        poiButton.setText(poiText);
        poiButton.setTextSize(textSize);
        poiButton.setTextColor(Color.BLACK);
        poiButton.setOnClickListener(new MapOpClickListener(this));
    }

    /**
     * Moves and relabels the 918 popup only when it already exists; nothing is created here.
     */
    public final void updateShowMapPopup() {
        int textSize = mapActivity.getResources().getInteger(
                R.integer.map_showmap_textsize);
        String poiText = Tool.getString(showMapPoi.szName);
        ViewGroup viewGroup = (ViewGroup) mapView
                .getUserLayout(918);

        if (viewGroup != null) {
            mapView.updateUserLayout(918,
                    showMapPoi.lLon, showMapPoi.lLat);
            Button poiButton = (Button) viewGroup
                    .findViewById(R.id.pop_info_button);
            poiButton.setText(poiText);
            poiButton.setTextSize(textSize);
            poiButton.setTextColor(Color.BLACK);
            poiButton.setOnClickListener(new MapOpClickListener2(this));
        }
    }

    /*
     * 移除地图上POI点的姓名。
     */
    public final void removeShowMapPopup() {
        mapView.removeUserLayout(918);
    }

    public final void removeDestPopup() {
        mapView.removeUserLayout(58);
    }

    public final void removeFavPopup() {
        mapView.removeUserLayout(98);
    }

    public final NavigateStateHolder getPathInfo() {
        return pathInfo;
    }

    /*
     * 得到途经点的个数 参数：无 返回：途经点的个数
     */
    public final int countMiddleNodes() {
        // Counts only slots 2 to 5, so start and end are not included: a route with two via nodes
        // returns 2.
        int numNode = 0;
        if (roadNodes != null && roadNodes.length != 0) {
            int size = roadNodes.length;

            for (int i = 2; i < size; i++) {
                if (roadNodes[i] != null) {
                    numNode++;
                }
            }
        }

        return numNode;
    }

    /*
     * 移动到上一个路口 参数：无。 返回：无。
     */
    public final void moveToPrevCross() {
        // Steps back unless already at index 0, then centers the map on that cross and refreshes
        // the popup.
        if (pathInfo != null && pathInfo.roadNodes != null) {
            ROADNODE[] roadNodes = pathInfo.roadNodes;
            if (crossIndex != 0) {
                crossIndex--;
            }
            GaoCoordinate destCoord = new GaoCoordinate(
                    roadNodes[crossIndex].lLon, roadNodes[crossIndex].lLat);

            mapController.moveTo(destCoord);
            updateCrossPopup();
            repaintMap(true);
        }
    }

    /*
     * 是否有上一个路口 参数：无。 返回：是否有上一个路口。
     */
    public final boolean hasPrevCross() {
        // False only at index 0.
        return crossIndex == 0 ? false : true;
    }

    /**
     * Returns null when no AR plugin loaded; otherwise the first plugin builds the view from the
     * current info bundle.
     */
    public final View getArView(IAugmentedRealityPlugin.IAugmentedRealityCallBack callback) {
        if (arPlugins == null || arPlugins.size() == 0) {
            return null;
        }

        Bundle bundle = buildArInfoBundle();

        View view = null;
        PluginAndLock pt = (PluginAndLock) arPlugins.get(0);

        if (pt != null && pt.mPlugin != null) {
            IAugmentedRealityPlugin augmentedRealityPlugin = (IAugmentedRealityPlugin) pt.mPlugin.getPlugin();

            if (augmentedRealityPlugin != null) {
                view = augmentedRealityPlugin.getARView(bundle, callback);
            }
        }

        return view;
    }

    /**
     * Replaces the progress notification (id 0) with a completion notice (id 1) that opens
     * DataUpdate and disappears when tapped, and records completion in AppConfig.
     */
    @Override
    public final void onTaskAllComplete() {
        notificationManager.cancel(0);

        final String taskStr = Tool.getString(mapActivity,
                R.string.taskAllComplete);

        Notification n = new Notification(R.drawable.icon, taskStr,
                System.currentTimeMillis());

        n.flags |= Notification.FLAG_AUTO_CANCEL;

        AppConfig.taskAllComplete = true;
        Intent newTaskIntent = new Intent(mapActivity, DataUpdate.class);
        newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(mapActivity, 0,
                newTaskIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        n.setLatestEventInfo(mapActivity, taskStr, Tool.getString(mapActivity,
                R.string.taskAllCompleteAction), contentIntent);

        notificationManager.notify(1, n);
    }

    /**
     * Updates the progress bar and re-posts notification 0; it waits for
     * updateDownloadNotification to have created the views.
     */
    @Override
    public final void onDownloadProgress(int percent) {
        if (downloadRemoteViews != null) {
            downloadRemoteViews.setInt(R.id.downloadProgress, "setProgress",
                    percent);
            notificationManager.notify(0, downloadNotification);
        }
    }

    /**
     * Stores a screen point for drawTrailPoints; points are never removed one by one, only by
     * clearing the whole list.
     */
    public final void addTrailPoint(int x, int y) {
        Point p = new Point();
        p.set(x, y);
        pointList.add(p);
    }

    /*
     * 画路口 参数：无。 返回：无。
     */
    public final void drawRouteCrosses(Canvas canvas) {
        // 不是路口模式
        if (isCrossRoute() == false) {
            // Draws only in cross-browsing mode (status 10) and only when the route has nodes.
            return;
        }

        // 无路线
        if (pathInfo == null || pathInfo.roadNodes == null) {
            return;
        }

        ROADNODE[] roadNodes = pathInfo.roadNodes;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.rgb(0xff, 0xA5, 0x00));

        if (Tool.LOG) Tool.LOG_I("middleware", "[MapOpera] drawRouteCross  roadNode"
                + roadNodes.length);

        // Each node gets a filled circle of the configured radius whose gradient runs from white
        // at the center to orange at the edge.
        for (int idx = 0, size = roadNodes.length; idx < size; idx++) {
            ScrCoordinate screenCoord = new ScrCoordinate(new GaoCoordinate(
                    roadNodes[idx].lLon, roadNodes[idx].lLat));
            RadialGradient colorRG = new RadialGradient(screenCoord
                    .getCoordinateX(), screenCoord.getCoordinateY(),
                    mapActivity.getResources().getInteger(
                            R.integer.map_showcross_radius), Color.WHITE, Color
                            .rgb(0xff, 0xA5, 0x00), Shader.TileMode.CLAMP);

            paint.setShader(colorRG);
            canvas.drawCircle(screenCoord.getCoordinateX(), screenCoord
                    .getCoordinateY(), mapActivity.getResources().getInteger(
                    R.integer.map_showcross_radius), paint);
        }
    }

    /*
     * 画地图中心光标 参数：x、y 中心点屏幕坐标。 返回：无。
     */
    public final void drawCursor(Canvas canvas, int x, int y) {
        // 路口模式不显示Cursor
        if (isCrossRoute()) {
            // Hidden in cross-browsing mode so only the cross popup marks a point.
            return;
        }

        // The cursor image is loaded through Tool.loadImage on every draw.
        Bitmap bitmap = null;
        bitmap = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                + "cursor.png");

        if (bitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            GraphicCanvas.drawImage(canvas, bitmap, x - bitmap.getWidth() / 2,
                    y - bitmap.getHeight() / 2, paint);
        }
    }

    /*
     * 画地图中心距离 参数：x、y 中心点屏幕坐标。 GPS_lDistance距离。 返回：无。
     */
    public final void drawDistance(Canvas canvas, int x, int y, double GPS_lDistance) {
        // 路口模式不显示Distance
        if (isCrossRoute()) {
            // Hidden in cross-browsing mode.
            return;
        }

        String text = "", temp = "";
        // Formatting: 1e8 or more prints 99999.0; 1000 or more prints one decimal of the value
        // divided by 1000 (12345 becomes 12.3); 0 to 999 prints the double as is (850 becomes
        // 850.0); a negative distance leaves the text empty.
        if (GPS_lDistance >= 1000.0) {
            if (GPS_lDistance >= 1E08) {
                temp = String.valueOf(String.valueOf(99999.0));
                text = temp + "";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("####.0");
                temp = String.valueOf(decimalFormat.format(GPS_lDistance
                        / 1000.0));

                text = temp + "";
            }
        } else if (GPS_lDistance >= 0) {
            temp = String.valueOf(GPS_lDistance);
            text = temp + "";
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The text is drawn twice at the same spot: first white with the wider background stroke,
        // then dark gray with the thinner stroke, which leaves a white outline around the gray
        // text.
        paint.setTextSize(mapActivity.getResources().getDimension(
                R.dimen.map_distance_textsize));
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(mapActivity.getResources().getDimension(
                R.dimen.map_distance_backstrokewidth));
        GraphicCanvas.drawText(canvas, text, x
                + mapActivity.getResources().getInteger(
                        R.integer.map_distance_x_offset), y
                - mapActivity.getResources().getInteger(
                        R.integer.map_distance_y_offset), paint);

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(mapActivity.getResources().getDimension(
                R.dimen.map_distance_strokewidth));
        GraphicCanvas.drawText(canvas, text, x
                + mapActivity.getResources().getInteger(
                        R.integer.map_distance_x_offset), y
                - mapActivity.getResources().getInteger(
                        R.integer.map_distance_y_offset), paint);
    }

    /*
     * 画地图中心到车位置连结线 参数：x开始点的屏幕x坐标。 y开始点的屏幕y坐标。 endX结束点的屏幕x坐标。 endY结束点的屏幕y坐标。
     * 返回：无。
     */
    public final void drawDashLine(Canvas canvas, int x, int y, int endX, int endY) {
        // 路口模式不显示DashLine
        if (isCrossRoute() || !isCarOffCenter()) {
            // Drawn only outside cross mode and only when the map center and the car differ, since
            // the line joins them.
            return;
        }

        MAPPOINT[] MapPnts = new MAPPOINT[2];
        int MapPntNum = 2;

        // create memory for arrays
        for (int i = 0; i < MapPntNum; i++) {
            MapPnts[i] = new MAPPOINT();
        }
        MapPnts[0].x = x;
        MapPnts[0].y = y;

        MapPnts[1].x = endX;
        MapPnts[1].y = endY;

        // 红色虚线
        GraphicCanvas
                .drawDashPath(canvas, MapPnts, MapPntNum, Color.RED, true);
    }

    /*
     * 画地图边框 参数：rect为要画的边框的范围。 返回：无。
     */
    public final void drawZoomBorders(Canvas canvas, Rect rect) {
        // Four nine-patch strips are placed around rect using the zoom offsets from resources; in
        // portrait the down, left and right strips extend further by map_downoffset.
        NinePatch upPatch = loadNinePatch((R.drawable.up_border));
        NinePatch downPatch = loadNinePatch((R.drawable.down_border));
        NinePatch leftPatch = loadNinePatch((R.drawable.left_border));
        NinePatch rightPatch = loadNinePatch((R.drawable.right_border));

        boolean isPortrait = isPortrait();
        int downoffset = mapActivity.getResources().getInteger(
                R.integer.map_downoffset);
        int topOffsetLeft = mapActivity.getResources().getInteger(
                R.integer.map_zoomtopborderoffset_left);
        int topOffsetTop = mapActivity.getResources().getInteger(
                R.integer.map_zoomtopborderoffset_top);
        int leftBorderLeft = mapActivity.getResources().getInteger(
                R.integer.map_zoomleftborderoffset_left);
        int leftBorderTop = mapActivity.getResources().getInteger(
                R.integer.map_zoomleftborderoffset_left);

        Rect upRect = new Rect(rect.left + topOffsetLeft, rect.top
                - topOffsetTop, rect.right - topOffsetLeft, rect.top
                + upPatch.getHeight() - topOffsetTop);

        Rect downRect = new Rect(rect.left + topOffsetLeft, rect.bottom
                - downPatch.getHeight() + topOffsetTop
                + (isPortrait ? downoffset : 0), rect.right - topOffsetLeft,
                rect.bottom + topOffsetTop + (isPortrait ? 5 : 0));

        Rect leftRect = new Rect(rect.left - leftBorderLeft, rect.top
                - leftBorderTop, rect.left + leftPatch.getWidth()
                - leftBorderLeft, rect.bottom + leftBorderTop
                + (isPortrait ? downoffset : 0));

        Rect rightRect = new Rect(rect.right - rightPatch.getWidth()
                + leftBorderLeft, rect.top - leftBorderTop, rect.right
                + leftBorderLeft, rect.bottom + leftBorderTop
                + (isPortrait ? downoffset : 0));

        // draw to screen
        upPatch.draw(canvas, upRect);
        downPatch.draw(canvas, downRect);
        leftPatch.draw(canvas, leftRect);
        rightPatch.draw(canvas, rightRect);
    }

    /*
     * 画缩放操作时比例尺进度条 参数：rect为要画的比例尺进度条的范围。 ratio为当前缩放比例。 返回：无。
     */
    public final void drawZoomBar(Canvas canvas, Rect rect, int ratio) {
        // Draws the calibration strip near the bottom of rect, then the progress strip inside its
        // padding, shortened from the right by width * ratio / 200: with an inner width of 400 and
        // ratio 100 the strip loses 200 pixels, and ratio 200 removes it entirely.
        int offsetY = mapActivity.getResources().getInteger(
                R.integer.map_zoommapprocess_y);
        Tool.loadImage(mapActivity, R.drawable.zoom_cursor);
        int calibrationHeight = rect.height();
        int calibrationWidth = rect.width();
        NinePatchDrawable calibrationDrawable = (NinePatchDrawable) mapActivity
                .getResources().getDrawable(
                        R.drawable.zoom_remain_dis_calibration);
        int intrinsicHeight = calibrationDrawable.getIntrinsicHeight();
        calibrationDrawable.setBounds(0, calibrationHeight
                - intrinsicHeight - offsetY, calibrationWidth,
                calibrationHeight
                        - offsetY
                        + mapActivity.getResources().getInteger(
                                R.integer.map_calibration_height));
        calibrationDrawable.draw(canvas);

        NinePatchDrawable mProgressDrawable = (NinePatchDrawable) mapActivity
                .getResources().getDrawable(
                        R.drawable.zoom_remain_dis_progress);

        Rect bounce = new Rect();
        calibrationDrawable.getPadding(bounce);

        Rect bounce2 = new Rect(bounce.left, calibrationHeight
                - intrinsicHeight + bounce.top - offsetY,
                calibrationWidth - bounce.right, calibrationHeight
                        - bounce.bottom - offsetY);

        bounce2.right -= bounce2.width() * ratio / 200;

        mProgressDrawable.setBounds(bounce2);
        mProgressDrawable.draw(canvas);
        // 画游标
        if (ratio > 0) {
            Bitmap cursorimage = Tool.loadImage(mapActivity,
                    R.drawable.zoom_cursor);

            canvas.drawBitmap(cursorimage, bounce2.right
                    - cursorimage.getWidth() / 2, bounce2.top
                    + bounce2.height() - cursorimage.getHeight() / 2, null);
        }
    }

    /*
     * 画车 参数：carDrawInfo小车信息 返回：无。
     */
    public final void drawCar(Canvas canvas, CarObject.CarDrawInfo carDrawInfo) {
        // Records the heading for getCarAngle, then draws with the shared icon rules of
        // drawCarIcon.
        carAngle = carDrawInfo.angle;
        drawCarIcon(canvas, carDrawInfo);
    }

    /*
     * 画天空 参数：skyDrawInfo天空信息 返回：无。
     */
    public final void drawSky(Canvas canvas, SkyObject.SkyDrawInfo skyDrawInfo) {
        // 仅在视图模式为2时显示天空
        if (skyDrawInfo.viewmode != 2) {
            // The sky shows only in view mode 2.
            return;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The cache is dropped when orientation or day/night changed since the last draw, so one
        // of the four sky images is reloaded.
        if (skyLastIsPort != isPortrait() || skyLastIsDay != skyDrawInfo.isDay) {
            skyBitmap = null;
        }
        skyLastIsPort = isPortrait();
        skyLastIsDay = skyDrawInfo.isDay;

        if (skyBitmap == null) {
            if (skyLastIsPort == false) {
                if (skyLastIsDay) {
                    skyBitmap = Tool.loadImage(App.NAVIDATA
                            + App.ImageOnSDCard + "sky_day_land.PNG");
                } else {
                    skyBitmap = Tool.loadImage(App.NAVIDATA
                            + App.ImageOnSDCard + "sky_night_land.PNG");
                }
            } else {
                if (skyLastIsDay) {
                    skyBitmap = Tool.loadImage(App.NAVIDATA
                            + App.ImageOnSDCard + "sky_day_port.PNG");
                } else {
                    skyBitmap = Tool.loadImage(App.NAVIDATA
                            + App.ImageOnSDCard + "sky_night_port.PNG");
                }
            }
        }

        int elevation = MapObject.getObject().getElevation();
        int width = App.getApp().getScreenSize()[0];

        if (isPortrait() == false) {
            int[] arrheights = mapActivity.getResources().getIntArray(
                    R.array.sky_height_land);
            // The drawn height comes from a resource array indexed by the current elevation, so
            // the arrays need an entry for every elevation value the engine returns.
            int height = arrheights[elevation];
            GraphicCanvas.drawImage(canvas, skyBitmap, null, new Rect(0, 0,
                    width, height), paint);
        } else {
            int[] arrheights = mapActivity.getResources().getIntArray(
                    R.array.sky_height_port);
            int height = arrheights[elevation];
            GraphicCanvas.drawImage(canvas, skyBitmap, null, new Rect(0, 0,
                    width, height), paint);
        }
    }

    /*
     * 从Bundle中恢复状态
     */
    public final void restoreState(Bundle bundle) {
        // Reads back the keys written by saveState. If the front-traffic flag was saved as true
        // and no traffic plugin is loaded, the method returns here and the fields after this point
        // keep their current values.
        locationStatus = bundle.getBoolean("mLocationStatus");
        isCamera = bundle.getBoolean("isCamera");
        hasZoomOut = bundle.getBoolean("hasZoomOut");
        skyLastIsPort = bundle.getBoolean("drawSky_lastIsPort");
        skyLastIsDay = bundle.getBoolean("drawSky_lastIsDay");
        realTrafficRequested = bundle.getBoolean("");
        realTrafficOn = bundle.getBoolean("");
        zoomPunished = bundle.getBoolean("isZoomPunishment");
        viewModePunished = bundle.getBoolean("isViewModePunishment");
        searchPunished = bundle.getBoolean("isSearchPunishment");
        moreFunPunished = bundle.getBoolean("isMoreFunPunishment");
        mapFrozen = bundle.getBoolean("isFreezeMap");
        shouldPlanRoute = bundle.getBoolean("shouldPlanRoute");
        startSet = bundle.getBoolean("");
        frontTrafficRequested = bundle.getBoolean("hasRequeatFronted");
        if (frontTrafficRequested) {
            if (trafficPlugins == null || trafficPlugins.size() == 0) {
                return;
            }
            IPlugin plugin = ((PluginAndLock) trafficPlugins.get(0)).mPlugin.getPlugin();
            // A saved front-traffic request is re-sent at once through the first traffic plugin.
            if (plugin != null) {
                ((ITrafficPlugin) plugin).requestFrontTraffic(null);
            }
        }
        satelliteNum = bundle.getInt("mSatelliteNum");
        carAngle = bundle.getInt("carAngle");
        lastTmcAdminCode = bundle.getInt("lastTMCAdminCode");
        int destLon = bundle.getInt("tempDest_lon");
        int destLat = bundle.getInt("tempDest_lat");
        // tempDest is created in the field initializer, so this branch only guards against a later
        // null.
        if (tempDest == null) {
            tempDest = new GaoCoordinate(0, 0);
        }
        tempDest.setLatitude(destLat);
        tempDest.setLongitude(destLon);
        crossIndex = bundle.getInt("mShowCrossIndex");
        cellLon = bundle.getInt("cellLon");
        cellLat = bundle.getInt("cellLat");
        cellRadius = bundle.getDouble("cellRadius");
        showMapPoi = (POI) bundle.getSerializable("showmappoi");
        tempShowPoi = (POI) bundle.getSerializable("tempShowPoi");
        pathInfo = (NavigateStateHolder) bundle.getSerializable("mPathInfo");
        // The saved path info is re-applied to roadNodes only when the engine still has a route.
        if (pathInfo != null && hasActiveRoute()) {
            applyPathInfo(pathInfo);
        }
        gpsInfo = (GPSINFO) bundle.getSerializable("mGpsInfo");
        naviInfo = (BaseNavigate.NavigateInfo) bundle.getSerializable("naviInfo");
        apsLocation = (LocationResult) bundle.getSerializable("apslocation");
        pendingTts = bundle.getByteArray("");
        // Restoration hands over to RestoreManager last, after every field has been read.
        if (RestoreManager.getInstance().needsRestore()) {
            RestoreManager.getInstance().restore();
        }
    }

    /*
     * 设置导航信息 参数：info 导航信息。 返回：无。
     */
    public final void setNaviInfo(BaseNavigate.NavigateInfo info) {
        naviInfo = info;
    }

    /*
     * 设置车位置信息 参数：carDrawInfo小车信息 返回：无。
     */
    public final void setCarInfo(CarObject.CarDrawInfo carDrawInfo) {
        // Besides storing the info for drawCarIconCurrent and drawCellRange, it updates the
        // view-mode icon from the info's view mode.
        this.carDrawInfo = carDrawInfo;
        mapActivity.updateViewModeIcon(carDrawInfo.viewmode);
    }

    /*
     * 收到路线信息时，系统调用 参数：路线信息。 返回：无。
     */
    public final void setPathInfo(NavigateStateHolder stateHolder) {
        // Path info without road nodes is only logged; with nodes it is applied and the status
        // becomes 3 whatever the previous status was.
        if (stateHolder.roadNodes == null) {
            if (Tool.LOG) Tool.LOG_I("middleware", "[MapOpera] setPathInfo mRoadNode == null");
        } else {
            applyPathInfo(stateHolder);
            MapStatusManager.getInstance().setStatus(3, "setPathInfo");
        }
    }

    /*
     * 收到GPS信息时，系统调用 参数：gps GPS信息。 返回：无。
     */
    public final void setGpsInfo(GPSINFO gps) {
        // A real fix replaces the stored one and clears startSet, which marked a start chosen by
        // hand.
        gpsInfo = gps;
        startSet = false;
    }

    /*
     * 选择起点时调用 参数：startPoi 起点POI信息。 返回：无。
     */
    public final void setStartPoi(POI startPoi) {
        // Unlike setStartAtMapCenter, failure here still ends in status 0: a failed locateTo
        // clears the controller route instead of keeping it.
        if (MapStatusManager.getInstance().getStatus() == 7) {
            clearRoadNodes();
            mapActivity.setBottomPanelVisible(false);
        }

        if (MapStatusManager.getInstance().getStatus() == 9) {
            clearRoadNodes();
            mapActivity.setBottomPanelVisible(false);
        }

        if (isCrossRoute()) {
            removeCrossPopup();
        }

        GaoCoordinate destCoord = new GaoCoordinate(startPoi.lLon,
                startPoi.lLat);

        if (!mapController.locateTo(destCoord)) {
            mapController.clearRoute();
        } else {
            if (gpsInfo != null) {
                gpsInfo.lLon = startPoi.lLon;
                gpsInfo.lLat = startPoi.lLat;
                startSet = true;
            }
        }

        // 刷新地图
        repaintMap(true);

        // 转换到初始化状态
        MapStatusManager.getInstance().setStatus(0, "setStart");

        mapActivity.updateRoadInfo();
    }

    /*
     * 收到卫星信息时，系统调用 参数：satelliteList 卫星信息。 返回：无。
     */
    public final void updateSatelliteNum(Iterable satelliteList) {
        // A null list counts 0. Otherwise satellites are counted until the first one whose SNR,
        // cast to int, is negative; the cast truncates, so an SNR of -0.5 becomes 0 and is still
        // counted.
        if (satelliteList == null) {
            satelliteNum = 0;
        } else {
            Iterator iterator = satelliteList.iterator();
            int temp = 0;

            // 遇到信噪比为负的卫星即停止计数
            while (iterator != null && iterator.hasNext()
                    && (int) ((GpsSatellite) iterator.next()).getSnr() >= 0) {
                temp++;
            }

            satelliteNum = temp;
        }
    }

    @Override
    public final void onError(String info) {
    }

    /**
     * Creates the ongoing notification and its remote views on first use and reuses them
     * afterwards; a non-positive max uses 100, and an empty or null region name shows the removing
     * text instead of downloading.
     */
    @Override
    public final void updateDownloadNotification(final String regionName,
            final int max, final int progress) {
        Notification notification = downloadNotification;
        RemoteViews rv = downloadRemoteViews;

        if (notification == null) {
            final String taskStr = Tool.getString(mapActivity,
                    R.string.taskRunning);

            notification = new Notification(R.drawable.icon, taskStr,
                    System.currentTimeMillis());

            downloadNotification = notification;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent newTaskIntent = new Intent(mapActivity, DataUpdate.class);
            newTaskIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notification.contentIntent = PendingIntent.getActivity(mapActivity,
                    0, newTaskIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            rv = new RemoteViews(App.getApp().getApplicationPackageName(),
                    R.layout.data_update_notification_task_running);

            downloadRemoteViews = rv;
            notification.contentView = rv;
        }

        rv.setProgressBar(R.id.downloadProgress, max > 0 ? max : 100, progress,
                false);

        if (regionName != null && regionName.length() > 0) {
            final String downloadStr = Tool.getString(mapActivity,
                    R.string.nowDownloading);
            rv.setTextViewText(R.id.taskName, downloadStr + regionName);
        } else {
            rv.setTextViewText(R.id.taskName, Tool.getString(mapActivity,
                    R.string.nowRemoving));
        }

        notificationManager.notify(0, notification);
    }

    /*
     * 播放文字语音。 参数：text为要播放的文本， isImportant 是播放消息是否重要。 返回：无。
     */
    public final void playTts(final String text, final boolean isImportant,
            final boolean forcePlay) {
        // Null or empty text is ignored; otherwise the text is converted with Tool.getBytes and
        // handled by playTtsBytes.
        if (text == null || text.length() == 0) {
            return;
        }

        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera]  playTTS=" + text);
        }
        byte[] ttsData = Tool.getBytes(text);
        playTtsBytes(ttsData, isImportant, forcePlay);
    }

    /*
     * 移除搜索结果POI图层 参数：poiList需要移除的POI数据 返回：无。
     */
    public final void removePoiLayer(ArrayList poiList) {
        // Removes the given POIs from the map, removes the destination popup (layout 58) as well
        // and repaints.
        mapView.removePoiLayer(poiList);
        removeDestPopup();
        repaintMap(true);
    }

    /*
     * 添加搜索结果POI图层 参数：poiObjs需要添加的POI数据 返回：无。
     */
    public final void addPoiLayer(ArrayList poiObjs, Object[] items) {
        // A null list is ignored; each POI is drawn in a fixed 50 by 50 rectangle.
        if (poiObjs != null) {
            Rect r = new Rect(0, 0, 50, 50);
            mapView.addPoiLayer(poiObjs, items, r);
            repaintMap(true);
        }
    }

    /**
     * Forwards the locale to the first AR plugin.
     */
    public final void onLocaleChanged2(Locale lc) {
        if (arPlugins != null && arPlugins.size() != 0) {
            PluginAndLock pt = (PluginAndLock) arPlugins.get(0);
            IAugmentedRealityPlugin augmentedRealityPlugin = (IAugmentedRealityPlugin) pt.mPlugin.getPlugin();

            augmentedRealityPlugin.onLocaleChanged(lc);
        }
    }

    /**
     * Only writes setting key 10; voiceEnabled itself changes in onEventOccured when a
     * SETTING_VOICE event carries the new value.
     */
    public final void setVoiceEnabled(boolean enabled) {
        if (enabled) {
            systemConfig.putValue(10, 1);
        } else {
            systemConfig.putValue(10, 0);
        }
    }

    /*
     * 播放文字语音。 参数：data为要播放的文本, isImportant 是播放消息是否重要。 返回：无。
     */
    public final void playTtsBytes(byte[] data, final boolean isImportant,
            final boolean forcePlay) {
        // Requires voice on, TTS not muted and TTS enabled. If the engine is ready and idle the
        // message plays; otherwise forcePlay stops the current speech and plays, and an important
        // message is buffered in pendingTts for the 200 ms timer. An unimportant message that
        // cannot play at once is dropped.
        if (data == null || data.length == 0) {
            return;
        }
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera]  playTTS=" + Tool.getString(data));
        }
        if (voiceEnabled && !AppConfig.ttsMuted
                && AppConfig.getInstance().isTtsEnabled()) {
            // 再次检测TTS播放状态
            if (TtsService.isTTSSuccess()
                    && !TtsService.getService().isPlaying()) {
                mapController.playTTS(data);
            } else {
                if (forcePlay) {
                    if (TtsService.isTTSSuccess()) {
                        TtsService.getService().stop();
                    }
                    mapController.playTTS(data);
                } else if (isImportant) {
                    // 如果TTS正在播放,设置缓冲TTS消息
                    pendingTts = data;

                    ttsTimer.start();
                }
            }
        }
    }

    /**
     * Looks at the top activity of the most recent task and checks whether its class name starts
     * with this application's package prefix.
     */
    public final boolean isNaviTaskRunning() {
        ActivityManager am = (ActivityManager) mapActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List runningTaskList = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) runningTaskList.get(0);
        String className = taskInfo.topActivity.getClassName();

        return className.startsWith("com.autonavi.xmgd.navigator.toc");
    }

    /*
     * 电子眼提示音。 参数：无。 返回：无。
     */
    public final void playDogTip() {
        // Plays the raw warning sound with a new MediaPlayer per call; errors while opening or
        // preparing the file are ignored and start is still called.
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.reset();
        try {
            AssetFileDescriptor afd = mapActivity.getResources()
                    .openRawResourceFd(R.raw.dogtip);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            mPlayer.prepare();
        } catch (Exception e) {
        }
        mPlayer.start();
    }

    /**
     * Zeroing the radius stops drawCellRange from drawing the cell range.
     */
    public final void resetCellRadius() {
        if (cellRadius != 0) {
            cellRadius = 0;
        }
    }

    /**
     * Registers for request type 23 before submitting, so the reply reaches onHttpRequestFinish's
     * type-23 branch; any exception, including one from buildStatisticsXml, is ignored.
     */
    public final void sendStatistics() {
        try {
            HTTPService httpService = HTTPService.getService();
            httpService.registerListener(this, 23);
            String xmlParam = buildStatisticsXml();
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[MapOpera] sendStatisticsInfo xml=" + xmlParam);
            }
            int[] connectID = new int[1];
            httpService.submitUploadRequest(AppConfig.statisticsUrl, xmlParam
                    .getBytes(), connectID, 23, 10);
        } catch (Exception e) {
        }
    }

    /**
     * Runs only on SDK levels above 8; the result comes back through onUpdateStatus.
     */
    public final void checkUpdateInfo() {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] checkUpdateInfo");
        }
        if (Build.VERSION.SDK_INT > 8) {
            DeviceInfoUtil.getVersion();
            UpdateChecker.getInstance().setListener(this);
            UpdateChecker.getInstance().checkUpdate();
        }
    }

    /**
     * Set by gdcode 1 in a type-23 reply and by resetMapView.
     */
    public final boolean isZoomPunished() {
        return zoomPunished;
    }

    /**
     * Set by gdcode 2 in a type-23 reply.
     */
    public final boolean isViewModePunished() {
        return viewModePunished;
    }

    /**
     * Set by gdcode 3 in a type-23 reply.
     */
    public final boolean isSearchPunished() {
        return searchPunished;
    }

    /**
     * Set by gdcode 4 in a type-23 reply.
     */
    public final boolean isMoreFunPunished() {
        return moreFunPunished;
    }

    /**
     * While frozen, repaintMap does nothing.
     */
    public final void freezeMap() {
        mapFrozen = true;
    }

    /**
     * Repaints the view directly, since repaintMap would still see the old flag before this
     * assignment.
     */
    public final void unfreezeMap() {
        mapFrozen = false;

        mapView.repaint(true);
    }

    /*
     * 移动到下一个路口 参数：无。 返回：无。
     */
    public final void moveToNextCross() {
        // Steps forward unless already at the last node, then centers the map and refreshes the
        // popup.
        if (pathInfo != null && pathInfo.roadNodes != null) {
            ROADNODE[] roadNodes = pathInfo.roadNodes;
            if (crossIndex != roadNodes.length - 1) {
                crossIndex++;
            }
            GaoCoordinate destCoord = new GaoCoordinate(
                    roadNodes[crossIndex].lLon, roadNodes[crossIndex].lLat);

            mapController.moveTo(destCoord);

            updateCrossPopup();
            repaintMap(true);
        }
    }

    /*
     * 是否有下一个路口 参数：无。 返回：是否有下一个路口。
     */
    public final boolean hasNextCross() {
        // False without road nodes or at the last index.
        boolean bret = false;
        if (pathInfo != null && pathInfo.roadNodes != null) {
            ROADNODE[] roadNodes = pathInfo.roadNodes;
            if (crossIndex != roadNodes.length - 1) {
                bret = true;
            }
        }
        return bret;
    }

    /**
     * -1 when no cross is shown.
     */
    public final int getCrossIndex() {
        return crossIndex;
    }

    /**
     * Label text is the sound-type name taken from a string array indexed by cSoundType, a space
     * and the next road name; the 518 popup is only moved and relabelled when it already exists.
     */
    public final void updateCrossPopup() {
        if (crossIndex == -1 || pathInfo == null
                || pathInfo.roadNodes == null) {
            return;
        }
        ROADNODE[] roadNodes = pathInfo.roadNodes;
        int textSize = mapActivity.getResources().getInteger(
                R.integer.map_showmap_textsize);
        String poiText = mapActivity.getResources().getStringArray(
                R.array.text_roadnode_soundtype)[roadNodes[crossIndex].cSoundType]
                + " "
                + Tool.getString(roadNodes[crossIndex].szNextName);
        ViewGroup view = (ViewGroup) mapView
                .getUserLayout(518);

        if (view != null) {
            mapView.updateUserLayout(518, roadNodes[crossIndex].lLon,
                    roadNodes[crossIndex].lLat);
            Button poiButton = (Button) view
                    .findViewById(R.id.pop_info_button);
            poiButton.setText(poiText);
            poiButton.setTextSize(textSize);
            poiButton.setTextColor(Color.BLACK);
            poiButton.setOnClickListener(new MapRefreshButtonClickListener(this));
        }
    }

    /**
     * Removes the cross popup (layout 518).
     */
    public final void removeCrossPopup() {
        mapView.removeUserLayout(518);
    }

    /**
     * Removes the POI popup and restores the status from the record before the current one
     * (history.size() - 2): 0 and 1 give 0, 3, 4, 8 and 9 give 3, and 6 and 7 give 6.
     */
    public final void showMapBack() {
        removeShowMapPopup();
        ArrayList history = MapStatusManager.getInstance().getHistory();
        int lastStatus = ((MapStatusRecord) history.get(history.size() - 2)).status;
        switch (lastStatus) {
        case 0:
        case 1:
            MapStatusManager.getInstance().setStatus(0, "showMapBack");
            return;
        case 3:
        case 4:
        case 8:
        case 9:
            MapStatusManager.getInstance().setStatus(3, "showMapBack");
            return;
        case 6:
        case 7:
            MapStatusManager.getInstance().setStatus(6, "showMapBack");
            return;
        // Previous status 10 means the POI was opened from cross browsing. The loop skips back
        // over earlier 5 records two at a time. When the record before the 10 is not 5, count ends
        // at -2 and the check reads the current record: if that is 5, count becomes 2, the 10
        // record decides the status and 10 maps to 3; otherwise status 10 is restored.
        case 10: {
            int count = 0;
            int lastStatusD1 = 0;
            int lastStatusD2 = 0;
            // 跳过连续的结果列表状态
            lastStatusD1 = ((MapStatusRecord) history.get(history.size() - 3)).status;
            while (lastStatusD1 == 5) {
                count += 2;
                lastStatusD1 = ((MapStatusRecord) history.get(history.size() - (count + 3))).status;
            }
            count -= 2;
            lastStatusD2 = ((MapStatusRecord) history.get(history.size()
                    - (count + 3))).status;
            if (lastStatusD2 == 5) {
                count += 4;
                lastStatusD1 = ((MapStatusRecord) history.get(history.size()
                        - count)).status;
                switch (lastStatusD1) {
                case 0:
                case 1:
                    MapStatusManager.getInstance().setStatus(0, "showMapBack");
                    break;
                case 3:
                case 4:
                case 8:
                case 9:
                    MapStatusManager.getInstance().setStatus(3, "showMapBack");
                    break;
                case 6:
                case 7:
                    MapStatusManager.getInstance().setStatus(6, "showMapBack");
                    break;
                case 10:
                    MapStatusManager.getInstance().setStatus(3, "showMapBack");
                    break;
                }
                break;
            }
            MapStatusManager.getInstance().setStatus(10, "showMapBack");
            return;
        }
        }
        // Reached after the switch for other previous statuses or the break above: a lingering
        // status 2 falls back to 0.
        if (MapStatusManager.getInstance().getStatus() == 2) {
            MapStatusManager.getInstance().setStatus(0, "showMapBack");
        }
    }

    /**
     * Removes the cross popup and restores the status before cross browsing: 2 and 5 are kept, 3,
     * 4, 8 and 9 give 3, 6 and 7 give 6; any other previous status only turns a current 2 into 0.
     */
    public final void showCrossBack() {
        removeCrossPopup();
        ArrayList history = MapStatusManager.getInstance().getHistory();
        int lastStatus = ((MapStatusRecord) history.get(history.size() - 2)).status;
        switch (lastStatus) {
        case 2:
            MapStatusManager.getInstance().setStatus(2, "showCrossBack");
            break;
        case 3:
        case 4:
        case 8:
        case 9:
            MapStatusManager.getInstance().setStatus(3, "showCrossBack");
            break;
        case 5:
            MapStatusManager.getInstance().setStatus(5, "showCrossBack");
            break;
        case 6:
        case 7:
            MapStatusManager.getInstance().setStatus(6, "showCrossBack");
            break;
        default:
            if (MapStatusManager.getInstance().getStatus() == 2) {
                MapStatusManager.getInstance().setStatus(0, "showMapBack");
            }
            break;
        }
    }

    /**
     * Stops the mock run, clears the trail and sets status 3, since the route itself remains.
     */
    public final void stopMock() {
        mapController.stopMock();
        pointList.clear();
        MapStatusManager.getInstance().setStatus(3, "stopMock");
    }

    /*
     * 启动导航时调用 参数：无。 返回：无
     */
    public final void startNavi() {
        // The status change is left to others; this only starts guidance on the controller and
        // repaints.
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] startNavi");
        }
        mapController.startNavigate();
        repaintMap(true);
    }

    /*
     * 结束导航时调用 参数：无。 返回：无
     */
    public final void stopNavi() {
        // Clears the trail along with guidance; the status is not changed here.
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] stopNavi");
        }
        mapController.stopNavigate();
        pointList.clear();
        repaintMap(true);
    }

    /*
     * 收藏夹中添加中心POI点 参数：无。 返回：添加的结果。
     */
    public final int addFavoriteAtCenter() {
        // Returns -1 once 200 favorites exist and 0 when the center has no city data or no POI;
        // otherwise the store's result. A result of 1 reloads the favorites list when the
        // adapter's toString equals FavoriteExpandableListAdapter.
        int iRetValue = 0;

        if (SearchManager.getInstance().getFavoriteCount() >= 200) {
            iRetValue = -1;
        } else {
            POI favPoi = null;
            GaoCoordinate mapCenter = new GaoCoordinate(0, 0);

            mapController.getMapCenter(mapCenter);

            if (showMapPoi != null
                    && mapCenter.getLongitude() == showMapPoi.lLon
                    && mapCenter.getLatitude() == showMapPoi.lLat) {
                iRetValue = poiManager.addFavorite(showMapPoi);
                if (iRetValue == 1
                        && SearchManager.getInstance().getAdapter() != null
                        && SearchManager.getInstance().getAdapter()
                                .toString() == "FavoriteExpandableListAdapter") {
                    SearchManager.getInstance().loadFavorites();
                }
            } else {
                if (MapObject.getObject().existCityData(
                        mapCenter.getLongitude(), mapCenter.getLatitude()) != 0) {
                    favPoi = poiManager.getFavorite(mapCenter.getLongitude(),
                            mapCenter.getLatitude());
                    if (favPoi != null) {
                        iRetValue = poiManager.addFavorite(favPoi);
                        if (iRetValue == 1
                                && SearchManager.getInstance().getAdapter() != null
                                && SearchManager.getInstance().getAdapter()
                                        .toString() == "FavoriteExpandableListAdapter") {
                            SearchManager.getInstance().loadFavorites();
                        }
                    }
                }
            }
        }

        return iRetValue;
    }

    /*
     * 收藏夹中设置家信息 参数：无。 返回：添加的结果。
     */
    public final boolean canDeleteFavorite() {
        // Sets home from showMapPoi when it lies exactly at the map center, otherwise from the POI
        // looked up there (possibly null); returns false without city data at the center.
        boolean bret = false;
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);

        mapController.getMapCenter(mapCenter);

        if (MapObject.getObject().existCityData(mapCenter.getLongitude(),
                mapCenter.getLatitude()) != 0) {
            POI fav;
            if (showMapPoi != null
                    && mapCenter.getLongitude() == showMapPoi.lLon
                    && mapCenter.getLatitude() == showMapPoi.lLat) {
                bret = poiManager.setHome(showMapPoi);
            } else {
                fav = poiManager.getFavorite(mapCenter.getLongitude(),
                        mapCenter.getLatitude());

                bret = poiManager.setHome(fav);
            }
        }
        return bret;
    }

    /*
     * 收藏夹中设置公司信息 参数：无。 返回：添加的结果。
     */
    public final boolean canCollectFavorite() {
        // Same choice of POI as canDeleteFavorite, but stores it as the company location.
        boolean bret = false;
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);

        mapController.getMapCenter(mapCenter);

        if (MapObject.getObject().existCityData(mapCenter.getLongitude(),
                mapCenter.getLatitude()) != 0) {
            POI fav;
            if (showMapPoi != null
                    && mapCenter.getLongitude() == showMapPoi.lLon
                    && mapCenter.getLatitude() == showMapPoi.lLat) {
                bret = poiManager.setCompany(showMapPoi);
            } else {
                fav = poiManager.getFavorite(mapCenter.getLongitude(),
                        mapCenter.getLatitude());

                bret = poiManager.setCompany(fav);
            }
        }
        return bret;
    }

    public final void clearTrail() {
        pointList.clear();
    }

    /*
     * 获取导航信息 参数：无 返回：导航信息。
     */
    public final BaseNavigate.NavigateInfo getNaviInfo() {
        return naviInfo;
    }

    /*
     * 视图模式切换 参数：无 返回：是否成功
     */
    public final boolean switchViewMode() {
        // A successful switch updates the icon and persists the new mode under key 1 before
        // repainting.
        boolean flag = mapController.switchNextViewMode();

        if (flag) {
            mapActivity.updateViewModeIcon(mapController.getViewMode());
            systemConfig.putValue(1, mapController.getViewMode());
            repaintMap(true);
        }
        return flag;
    }

    /**
     * 是否为竖屏
     * 
     * @return
     */
    final boolean isPortrait() {
        // Anything other than portrait, including undefined, counts as landscape.
        return mapActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * With a destination slot and an engine route, a copy of all six slots is written; otherwise
     * null is written so a later loadRoute finds nothing to plan. It returns true in every case.
     */
    public final boolean saveRoute() {
        String filename = AppConfig.getDataDir() + "saveroute_dat";

        if (roadNodes[1] != null && hasActiveRoute()) {
            int size = roadNodes.length;
            ROADNODE[] nodes = new ROADNODE[size];

            for (int i = 0; i < roadNodes.length; i++) {
                nodes[i] = roadNodes[i];
            }

            Tool.writeObjectFile(filename, nodes, false);
        } else {
            Tool.writeObjectFile(filename, null, false);
        }

        return true;
    }

    /**
     * 读取上一次保存的路线并规划
     * 
     * @return: 是否成功
     */
    public final boolean loadRoute() {
        // Expects a six-slot array with start and end set. Start and end are added, then each
        // saved via slot i is added at index i - 1 (slot 2 at index 1), and planning is requested.
        boolean bret = false;
        String filename = AppConfig.getDataDir() + "saveroute_dat";
        Object roadNodeObject = Tool.readObjectFile(filename);

        if (roadNodeObject != null
                && roadNodeObject instanceof ROADNODE[]) {
            ROADNODE[] nodes = (ROADNODE[]) roadNodeObject;

            if (nodes != null) {
                mapController.addStartNode(new GaoCoordinate(nodes[0].lLon,
                        nodes[0].lLat), null);
                mapController.addEndNode(new GaoCoordinate(nodes[1].lLon,
                        nodes[1].lLat), null);

                for (int i = 2; i < MAX_POINTS; i++) {
                    if (nodes[i] != null) {
                        mapController.addMiddleNode(new GaoCoordinate(nodes[i].lLon, nodes[i].lLat),
                                null, i - 1);
                    }
                }

                mapController.requestPlanRoute();
            }

            // True means a node array was read, not that planning succeeded.
            bret = true;
        }

        return bret;
    }

    /**
     * 是否显示实时路况
     */
    public final boolean isRealTrafficEnabled() {
        // Key 7 equal to 1 means real traffic is enabled; releaseResources writes 0 to it.
        int realTrafficStatus = systemConfig.getValue(7);

        return realTrafficStatus == 1 ? true
                : false;
    }

    /**
     * Requests data with true, then starts the timer for 180000 ms.
     */
    public final void startRealTrafficTimer() {
        trafficUpdater.requestData(true);
        realTrafficTimer.start(3 * 60 * 1000);
    }

    /**
     * Stops the timer and restarts the update chain; the timer starts again only when
     * startRealTrafficUpdate reaches startRealTrafficTimer.
     */
    public final void refreshRealTraffic() {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] updateRealTraff");
        }
        realTrafficTimer.stop();
        startRealTrafficUpdate();
    }

    public final boolean startLocation() {
        // Clears the previous network result, creates the shared location client once, then starts
        // a MapQueryThread; it returns true in every case.
        apsLocation = null;

        if (locationClient == null) {
            locationClient = LocatorFactory.getLocator(App.getApp()
                    .getApplicationContext());
            locationClient.setUserKey("YOUR_APS_USER_KEY");
            locationClient.setServerUrl(AppConfig.apsLocationUrl);
        }

        (new MapQueryThread(this)).start();
        return true;
    }

    /**
     * Alternates between hiding and showing the whole-route view, shown fully opaque.
     */
    public final void toggleWholeView() {
        if (mapView.isWholeViewShown()) {
            mapView.hideWholeView();
        } else {
            final int alpha = 0xFF; // = 255
            mapView.showWholeView(alpha);
        }
    }

    public final void hideWholeView() {
        mapView.hideWholeView();
    }

    /**
     * Counts plugins that loaded with a non-zero lock, not all wrappers found.
     */
    public final int getArPluginCount() {
        int count = 0;

        if (arPlugins != null && arPlugins.size() != 0) {
            count = arPlugins.size();
        }
        return count;
    }

    /*
     * 将POI点添加为途经点 参数：POI点 返回： 操作结果
     */
    public final int addMiddlePoi(final POI poi) {
        // Same checks and return codes as addWaypointAtCenter (-1 no POI, 0 four via nodes
        // already, 1 added) but for a given POI, and planning is deferred: shouldPlanRoute is set
        // and planPendingRoute must be called.
        POI favPoi = poiManager.getFavorite(poi.lLon, poi.lLat);

        if (favPoi == null) {
            return -1;
        } else {
            int numPoint = 0;
            PathObject.PathNode[] pathNodes = mapController.getPathNodeList();
            for (PathObject.PathNode pathNode : pathNodes) {
                if (pathNode != null) {
                    numPoint++;
                }
            }
            if (numPoint - 2 >= 4) {
                return 0;
            }

            shouldPlanRoute = true;
            // 如果处于导航状态，添加当前位置到起点
            if (MapStatusManager.getInstance().getStatus() == 8
                    || MapStatusManager.getInstance().getStatus() == 9) {
                GaoCoordinate carCenter = new GaoCoordinate(0, 0);
                mapController.getCarCenter(carCenter);

                mapController.addStartNode(carCenter, null);
            }

            GaoCoordinate destNode = new GaoCoordinate(poi.lLon, poi.lLat);

            mapController.addMiddleNode(destNode, null, numPoint - 1);

            return 1;
        }
    }

    @Override
    public final void onTimeout(String info) {

    }

    /**
     * Writes startSet, the same flag set when a start point is chosen by hand.
     */
    public final void setPoiDirty(boolean poiDirty) {
        startSet = poiDirty;
    }

    /*
     * 地图中心进行改变时调用 参数：flag=1进入拖动；flag=0结束拖动。 返回：无。
     */
    public final void onMapCenterChanged(int flag) {
        // Flag 1 starts a drag and flag 0 ends one; any other flag only runs the cell-radius
        // check.
        if (Tool.LOG)
            Tool.LOG_I("middleware", "[MapOpera] onMapCenterChanged value = " + flag);

        // The cell range stays only while the car sits exactly on the cell center reported by the
        // last location reply.
        if (cellRadius != 0) {
            GaoCoordinate mapCenter = new GaoCoordinate(cellLon, cellLat);
            GaoCoordinate carCenter = new GaoCoordinate(-1, -1);

            mapController.getCarCenter(carCenter);

            if (mapCenter.getLongitude() != carCenter.getLongitude()
                    || mapCenter.getLatitude() != carCenter.getLatitude()) {
                cellRadius = 0;
            }
        }

        if (flag == 0) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[MapOpera] onMapCenterChanged  MapStatusManage.getManage().getMapStatus()="
                        + MapStatusManager.getInstance().getStatus());
            }

            // Ending a drag: 1 and 2 return to 0, 4 to 3, 7 to 6 and 9 to 8; status 5 goes back by
            // the record before it, as in showMapBack.
            switch (MapStatusManager.getInstance().getStatus()) {
            case 1:
                MapStatusManager.getInstance().setStatus(0, "onMapCenterChanged");
                break;
            case 2:
                MapStatusManager.getInstance().setStatus(0, "onMapCenterChanged");
                break;
            case 4:
                MapStatusManager.getInstance().setStatus(3, "onMapCenterChanged");
                break;
            case 5: {
                ArrayList history = MapStatusManager.getInstance().getHistory();
                int lastStatus = ((MapStatusRecord) history.get(history.size() - 2)).status;
                switch (lastStatus) {
                case 0:
                case 1:
                    MapStatusManager.getInstance().setStatus(0, "onMapCenterChanged");
                    break;
                case 3:
                case 4:
                case 8:
                case 9:
                    MapStatusManager.getInstance().setStatus(3, "onMapCenterChanged");
                    break;
                case 6:
                case 7:
                    MapStatusManager.getInstance().setStatus(6, "onMapCenterChanged");
                    break;
                }
            }
                break;
            case 7:
                MapStatusManager.getInstance().setStatus(6, "onMapCenterChanged");
                break;
            case 9:
                MapStatusManager.getInstance().setStatus(8, "onMapCenterChanged");
                break;
            }
        } else if (flag == 1) {
            // Starting a drag: 0 becomes 1, 3 becomes 4, 6 becomes 7 and 8 becomes 9; leaving 6 or
            // 8 also clears the trail points.
            switch (MapStatusManager.getInstance().getStatus()) {
            case 0:
                MapStatusManager.getInstance().setStatus(1, "onMapCenterChanged");
                break;
            case 3:
                MapStatusManager.getInstance().setStatus(4, "onMapCenterChanged");
                break;
            case 6:
                pointList.clear();

                MapStatusManager.getInstance().setStatus(7, "onMapCenterChanged");
                break;
            case 8:
                pointList.clear();
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[MapOpera] onMapCenterChanged  MapStatus_Navi");
                }
                MapStatusManager.getInstance().setStatus(9, "onMapCenterChanged");
                break;
            }
        }
    }

    /*
     * 画车到终点的连线 参数：无。 返回：无。
     */
    public final void drawRouteLine(Canvas canvas) {
        // Needs an engine route and a destination slot, and draws only when the map is centered on
        // the car.
        if (!hasActiveRoute() || roadNodes[1] == null) {
            return;
        }

        // 地图中心偏离车位置时不画
        if (isCarOffCenter()) {
            return;
        }

        GaoCoordinate carCenter = new GaoCoordinate(0, 0);
        mapController.getCarCenter(carCenter);
        // A straight red line from the car to the destination node, converted to screen
        // coordinates by Tool.GaoLine2ScrLine.
        GaoCoordinate[] lines = {
                carCenter,
                new GaoCoordinate(roadNodes[1].lLon, roadNodes[1].lLat) };

        ScrCoordinate[] scrCoordinate = Tool.GaoLine2ScrLine(lines);

        Paint paint = new Paint();

        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        canvas.drawLine(scrCoordinate[0].getCoordinateX(),
                        scrCoordinate[0].getCoordinateY(),
                        scrCoordinate[1].getCoordinateX(),
                        scrCoordinate[1].getCoordinateY(), paint);
    }

    /*
     * 画地图边框 参数：rect为要画的边框的范围。 返回：无。
     */
    public final void drawWholeBorders(Canvas canvas, Rect rect) {
        // Same layout as drawZoomBorders but with the whole-view offsets from resources; here the
        // down strip's bottom also moves by map_downoffset in portrait.
        NinePatch upPatch = loadNinePatch((R.drawable.up_border));
        NinePatch downPatch = loadNinePatch((R.drawable.down_border));
        NinePatch leftPatch = loadNinePatch((R.drawable.left_border));
        NinePatch rightPatch = loadNinePatch((R.drawable.right_border));

        boolean isPortrait = isPortrait();
        int downoffset = mapActivity.getResources().getInteger(
                R.integer.map_downoffset);
        int topOffsetLeft = mapActivity.getResources().getInteger(
                R.integer.map_wholetopborderoffset_left);
        int topOffsetTop = mapActivity.getResources().getInteger(
                R.integer.map_wholetopborderoffset_top);
        int leftBorderLeft = mapActivity.getResources().getInteger(
                R.integer.map_wholeleftborderoffset_left);
        int leftBorderTop = mapActivity.getResources().getInteger(
                R.integer.map_wholeleftborderoffset_left);

        Rect upRect = new Rect(rect.left + topOffsetLeft, rect.top
                - topOffsetTop, rect.right - topOffsetLeft, rect.top
                + upPatch.getHeight() - topOffsetTop);

        Rect downRect = new Rect(rect.left + topOffsetLeft, rect.bottom
                - downPatch.getHeight() + topOffsetTop
                + (isPortrait ? downoffset : 0), rect.right - topOffsetLeft,
                rect.bottom + topOffsetTop + (isPortrait ? downoffset : 0));

        Rect leftRect = new Rect(rect.left - leftBorderLeft, rect.top
                - leftBorderTop, rect.left + leftPatch.getWidth()
                - leftBorderLeft, rect.bottom + leftBorderTop
                + (isPortrait ? downoffset : 0));

        Rect rightRect = new Rect(rect.right - rightPatch.getWidth()
                + leftBorderLeft, rect.top - leftBorderTop, rect.right
                + leftBorderLeft, rect.bottom + leftBorderTop
                + (isPortrait ? downoffset : 0));

        // draw to screen
        upPatch.draw(canvas, upRect);
        downPatch.draw(canvas, downRect);
        leftPatch.draw(canvas, leftRect);
        rightPatch.draw(canvas, rightRect);
    }

    /*
     * 画车方向 参数：carDrawinfo小车信息 返回：无。
     */
    public final void drawCarAngle(Canvas canvas, CarObject.CarDrawInfo carDrawinfo) {
        // Records the heading and draws with drawCarIcon's rules, the same as drawCar.
        carAngle = carDrawinfo.angle;
        drawCarIcon(canvas, carDrawinfo);
    }

    /*
     * 应用路线信息 参数：路线信息。 返回：无。
     */
    public final void applyPathInfo(NavigateStateHolder stateHolder) {
        // 无路线
        if (stateHolder.roadNodes != null) {
            // pathInfo is replaced before the slots are cleared and refilled. Sound type 21 fills
            // the start slot, 22, 90, 91 and 92 the end slot, and 86, 87, 88 and 89 via slots 2 to
            // 5; a later node of the same type overwrites an earlier one and other types are
            // ignored.
            pathInfo = stateHolder;
            clearRoadNodes();
            for (int idx = 0, size = stateHolder.roadNodes.length; idx < size; idx++) {
                if (stateHolder.roadNodes[idx].cSoundType == 21)
                    roadNodes[0] = stateHolder.roadNodes[idx];
                else if (stateHolder.roadNodes[idx].cSoundType == 22
                        || stateHolder.roadNodes[idx].cSoundType == 90
                        || stateHolder.roadNodes[idx].cSoundType == 91
                        || stateHolder.roadNodes[idx].cSoundType == 92)
                    roadNodes[1] = stateHolder.roadNodes[idx];
                else if (stateHolder.roadNodes[idx].cSoundType == 86)
                    roadNodes[2] = stateHolder.roadNodes[idx];
                else if (stateHolder.roadNodes[idx].cSoundType == 87)
                    roadNodes[3] = stateHolder.roadNodes[idx];
                else if (stateHolder.roadNodes[idx].cSoundType == 88)
                    roadNodes[4] = stateHolder.roadNodes[idx];
                else if (stateHolder.roadNodes[idx].cSoundType == 89)
                    roadNodes[5] = stateHolder.roadNodes[idx];
            }
        }
    }

    public final int getTrafficPluginCount() {
        // 0 when none loaded.
        return trafficPlugins != null && trafficPlugins.size() != 0 ? trafficPlugins.size() : 0;
    }

    /**
     * Reads range, interval and type from the first AR plugin; without AR plugins or without a
     * bundle no timer starts.
     */
    public final void startAroundTimer() {
        if (arPlugins == null || arPlugins.size() == 0) {
            return;
        }

        IAugmentedRealityPlugin augmentedRealityPlugin = (IAugmentedRealityPlugin) ((PluginAndLock) arPlugins
                .get(0)).mPlugin.getPlugin();

        Bundle bundle = augmentedRealityPlugin.getAroundInfoParam();

        if (bundle != null) {
            aroundRange = bundle.getInt("aroundset_range");
            aroundInterval = bundle.getInt("aroundset_interval");
            IAugmentedRealityPlugin.AROUND_TYPE aroundType = (IAugmentedRealityPlugin.AROUND_TYPE) bundle
                    .getSerializable("aroundset_type");

            int tempCat = -1;

            // Each around type maps to a category code in steps of 100, from 0 for all up to 1700
            // for other; an unknown value also gives 0.
            switch (aroundType) {
            case AROUNDTYPE_ALL:
                tempCat = 0;
                break;
            case AROUNDTYPE_GAS_PARK:
                tempCat = 100;
                break;
            case AROUNDTYPE_FOOD:
                tempCat = 200;
                break;
            case AROUNDTYPE_LODGING:
                tempCat = 300;
                break;
            case AROUNDTYPE_RECREATION:
                tempCat = 400;
                break;
            case AROUNDTYPE_SHOPPING:
                tempCat = 500;
                break;
            case AROUNDTYPE_BUILDING:
                tempCat = 600;
                break;
            case AROUNDTYPE_PLACE:
                tempCat = 700;
                break;
            case AROUNDTYPE_CROSS:
                tempCat = 800;
                break;
            case AROUNDTYPE_INSURANCE:
                tempCat = 900;
                break;
            case AROUNDTYPE_BUSINESS:
                tempCat = 1000;
                break;
            case AROUNDTYPE_MEDICAL:
                tempCat = 1100;
                break;
            case AROUNDTYPE_VEHICLE:
                tempCat = 1200;
                break;
            case AROUNDTYPE_COMMUNITY:
                tempCat = 1300;
                break;
            case AROUNDTYPE_GOVERNMENT:
                tempCat = 1400;
                break;
            case AROUNDTYPE_TRANSPORTATION:
                tempCat = 1500;
                break;
            case AROUNDTYPE_TOILETS:
                tempCat = 1600;
                break;
            case AROUNDTYPE_OTHER:
                tempCat = 1700;
                break;
            default:
                tempCat = 0;
            }

            aroundRadius = tempCat;
            // A new timer with the plugin's interval replaces the reference on each call.
            aroundTimer = new GDTimer(aroundInterval,
                    new AroundInfoTimer(this));
            aroundTimer.start();
        }
    }

    /**
     * 0 means day and any other value night; the first AR plugin is told the new mode.
     */
    public final void setDayNight(int value) {
        if (value == 0) {
            dayMode = true;
        } else {
            dayMode = false;
        }

        if (arPlugins != null && arPlugins.size() != 0) {
            ((IAugmentedRealityPlugin) ((PluginAndLock) arPlugins.get(0)).mPlugin.getPlugin())
                    .onDayNightChanged(dayMode);
        }
    }

    /*
     * 画当前车位置
     */
    public final void drawCarIconCurrent(Canvas canvas) {
        // Same color and image rules as drawCarIcon, except that for yellow and blue cars view
        // mode 1 uses image 9 only above scale 3, and otherwise falls back to the heading image.
        // Needs setCarInfo to have run, since it reads the stored carDrawInfo.
        Bitmap carImage = null;
        CarObject.CarDrawInfo carDrawInfo = this.carDrawInfo;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        carAngle = carDrawInfo.angle;
        int index = carDrawInfo.angle * 33 / 360;

        if (carDrawInfo.status == 0 || carDrawInfo.status == 3) {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/red_car/NAVICAR_B33.PNG");
            } else if (carDrawInfo.viewmode == 1) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/red_car/NAVICAR_B9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/red_car/NAVICAR_B" + (index + 1)
                            + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/red_car/NAVICAR_B1.PNG");
                }
            }
        } else if (carDrawInfo.status != 1) {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/yellow_car/NAVICAR_C33.PNG");
            } else if (carDrawInfo.viewmode == 1
                    && getScale() > 3) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/yellow_car/NAVICAR_C9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/yellow_car/NAVICAR_C" + (index + 1)
                            + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/yellow_car/NAVICAR_C1.PNG");
                }
            }
        } else {
            if (carDrawInfo.viewmode == 2) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/blue_car/NAVICAR_A33.PNG");
            } else if (carDrawInfo.viewmode == 1
                    && getScale() > 3) {
                carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                        + "car_icon/blue_car/NAVICAR_A9.PNG");
            } else {
                if (index >= 0 && index < 32) {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/blue_car/NAVICAR_A" + (index + 1)
                            + ".PNG");
                } else {
                    carImage = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard
                            + "car_icon/blue_car/NAVICAR_A1.PNG");
                }
            }
        }

        if (carImage != null) {
            GraphicCanvas.drawImage(canvas, carImage,
                    carDrawInfo.x - carImage.getWidth() / 2,
                    carDrawInfo.y - carImage.getHeight() / 2, paint);
        }
    }

    /*
     * 设置POI为终点 参数：poi 终点POI。 返回：无。
     */
    public final void setDestinationPoi(POI poi) {
        // Without a fix and outside voice mode the POI is held in tempDest and dialog 6 is shown.
        if (!locationStatus && !mapActivity.isEnterVoiceMode) {
            tempDest.setLongitude(poi.lLon);
            tempDest.setLatitude(poi.lLat);
            mapActivity.showDialogById(6);
        } else {
            if (isCrossRoute()) {
                removeCrossPopup();
            }
            tempDest.setLongitude(poi.lLon);
            tempDest.setLatitude(poi.lLat);
            // This branch sets start and end but does not plan; shouldPlanRoute makes
            // planPendingRoute do it later.
            shouldPlanRoute = true;

            // 将此POI信息保存
            POI selectedPoi = SearchManager.getInstance().getSelectedPoi();
            if (selectedPoi != null && poi.lLon == selectedPoi.lLon
                    && poi.lLat == selectedPoi.lLat) {
                poiManager.addHistory(poi);
            } else {
                POI favPoi = poiManager.getFavorite(poi.lLon, poi.lLat);
                // A looked-up POI is recorded in history only when its admin code is non-zero.
                if (favPoi != null && favPoi.lAdminCode != 0) {
                    poiManager.addHistory(favPoi);
                }
            }

            GaoCoordinate carCenter = new GaoCoordinate(0, 0);
            mapController.getCarCenter(carCenter);
            GaoCoordinate destCoord = new GaoCoordinate(poi.lLon, poi.lLat);

            if (MapStatusManager.getInstance().getStatus() == 6
                    || MapStatusManager.getInstance().getStatus() == 7) {
                ROADINFO startNode = MapObject.getObject().getPathObject()
                        .getStartNode();
                carCenter.setLongitude(startNode.lLon);
                carCenter.setLatitude(startNode.lLat);
                mapController.clearRoute();
                mapController.addStartNode(carCenter, null);
            } else {
                mapController.clearRoute();
                mapController.addStartNode(carCenter, null);
            }
            mapController.addEndNode(destCoord, null);
        }
    }

    /*
     * 刷新地图，地图冻结时不刷新
     */
    public final void repaintMap(boolean force) {
        // The force argument is not used; mapView.repaint receives true on every call made while
        // the map is not frozen.
        if (!mapFrozen) {
            mapView.repaint(true);
        }
    }

    public final void stopAroundTimer() {
        // Stops the around timer only when its getStatus returns 1.
        if (aroundTimer.getStatus() == 1) {
            aroundTimer.stop();
        }
    }

    public final void setLocationStatus(int status) {
        // Only 2 counts as a fix. Status 0 also resets the satellite count and refreshes the GPS
        // button; status 1 does neither.
        if (status == 2) {
            locationStatus = true;
        } else {
            locationStatus = false;
        }
        if (status == 0) {
            satelliteNum = 0;
            mapActivity.updateGpsButton(dayMode);
        }
    }

    /*
     * 交替画电子眼图标
     */
    public final void drawTrailPoints(Canvas canvas) {
        // Each call swaps the icon, so successive frames alternate between the two safe icons at
        // every stored point.
        if (!pointList.isEmpty()) {
            Bitmap icon;
            if (isCamera) {
                icon = safeIcon1;
                isCamera = false;
            } else {
                icon = safeIcon2;
                isCamera = true;
            }
            Paint paint = new Paint();
            for (int i = 0; i < pointList.size(); i++) {
                Point point = (Point) pointList.get(i);
                if (point.x != INVALID_POINT && point.y != INVALID_POINT && icon != null) {
                    canvas.drawBitmap(icon, point.x, point.y, paint);
                }
            }
        }
    }

    /**
     * Adds the destination popup under layout id 58 and remembers the POI in tempShowPoi for
     * updateDestPopup; a null POI does nothing.
     */
    public final void showDestPopup(POI poi) {
        if (poi != null) {
            tempShowPoi = poi;
            int textSize = mapActivity.getResources().getInteger(
                    R.integer.map_showmap_textsize);
            String poiText = Tool.getString(poi.szName);
            Button poiButton = (Button) mapView.addUserLayout(mapActivity.getApplicationContext(),
                    R.layout.pop_info, poi.lLon, poi.lLat, 58, 0).findViewById(R.id.pop_info_button);
            poiButton.setText(poiText);
            poiButton.setTextSize(textSize);
            poiButton.setTextColor(Color.BLACK);
            poiButton.setOnClickListener(new MapPoiDetailClickListener(this));
        }
    }

    /**
     * Sends a fresh info bundle to the first AR plugin; nothing is built when no AR plugin loaded.
     */
    public final void updateArInfo() {
        if (arPlugins != null && arPlugins.size() != 0) {
            Bundle bundle = buildArInfoBundle();
            PluginAndLock pt = (PluginAndLock) arPlugins.get(0);

            if (pt != null && pt.mPlugin != null) {
                IAugmentedRealityPlugin augmentedRealityPlugin = (IAugmentedRealityPlugin) pt.mPlugin.getPlugin();

                if (augmentedRealityPlugin != null) {
                    augmentedRealityPlugin.updateARInfo(bundle);
                }
            }
        }
    }

    public final void setHasZoomOut(int value) {
        // 0 clears the flag and any other value sets it; the map is repainted in both cases.
        if (value == 0) {
            hasZoomOut = false;
        } else {
            hasZoomOut = true;
        }
        repaintMap(true);
    }

    /*
     * 画基站定位的范围
     */
    public final void drawCellRange(Canvas canvas) {
        // Drawn only while a cell radius is set, and skipped only when both car coordinates are
        // INVALID_POINT.
        if (cellRadius != 0.0) {
            CarObject.CarDrawInfo info = carDrawInfo;
            if (info.x != INVALID_POINT || info.y != INVALID_POINT) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(Color.argb(125, 50, 135, 255));
                // In flat view modes the on-screen radius is the resource unit for the current
                // scale times cellRadius: a unit of 0.5 and a radius of 300 give 150 pixels.
                // Scales above 12 leave unit 0, so the circle has zero radius.
                if (getViewMode() != 2) {
                    int scale = getScale();
                    double radius = cellRadius;
                    double unit = 0.0;
                    Resources resources = mapActivity.getResources();
                    switch (scale) {
                    case 0:
                        unit = resources.getDimension(R.dimen.cell_radius_0);
                        break;
                    case 1:
                        unit = resources.getDimension(R.dimen.cell_radius_1);
                        break;
                    case 2:
                        unit = resources.getDimension(R.dimen.cell_radius_2);
                        break;
                    case 3:
                        unit = resources.getDimension(R.dimen.cell_radius_3);
                        break;
                    case 4:
                        unit = resources.getDimension(R.dimen.cell_radius_4);
                        break;
                    case 5:
                        unit = resources.getDimension(R.dimen.cell_radius_5);
                        break;
                    case 6:
                        unit = resources.getDimension(R.dimen.cell_radius_6);
                        break;
                    case 7:
                        unit = resources.getDimension(R.dimen.cell_radius_7);
                        break;
                    case 8:
                        unit = resources.getDimension(R.dimen.cell_radius_8);
                        break;
                    case 9:
                        unit = resources.getDimension(R.dimen.cell_radius_9);
                        break;
                    case 10:
                        unit = resources.getDimension(R.dimen.cell_radius_10);
                        break;
                    case 11:
                        unit = resources.getDimension(R.dimen.cell_radius_11);
                        break;
                    case 12:
                        unit = resources.getDimension(R.dimen.cell_radius_12);
                        break;
                    default:
                        break;
                    }
                    float r = (float) (unit * radius);
                    paint.setShader(new RadialGradient(info.x, info.y, 10.0F, Color.WHITE,
                            Color.argb(125, 50, 135, 255), Shader.TileMode.CLAMP));
                    canvas.drawCircle(info.x, info.y, r, paint);
                    Paint borderPaint = new Paint();
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setColor(Color.argb(255, 50, 135, 255));
                    canvas.drawCircle(info.x, info.y, r, borderPaint);
                } else {
                    // In view mode 2 the unit comes from the elevation instead of the scale, and
                    // the circle is squashed into an ellipse for the tilted view.
                    int elevation = MapObject.getObject().getElevation();
                    double radius = cellRadius;
                    double unit = 0.0;
                    Resources resources = mapActivity.getResources();
                    switch (elevation) {
                    case 0:
                        unit = resources.getDimension(R.dimen.cell_radius_e0);
                        break;
                    case 1:
                        unit = resources.getDimension(R.dimen.cell_radius_e1);
                        break;
                    case 2:
                        unit = resources.getDimension(R.dimen.cell_radius_e2);
                        break;
                    case 3:
                        unit = resources.getDimension(R.dimen.cell_radius_e3);
                        break;
                    case 4:
                        unit = resources.getDimension(R.dimen.cell_radius_e4);
                        break;
                    case 5:
                        unit = resources.getDimension(R.dimen.cell_radius_e5);
                        break;
                    case 6:
                        unit = resources.getDimension(R.dimen.cell_radius_e6);
                        break;
                    case 7:
                        unit = resources.getDimension(R.dimen.cell_radius_e7);
                        break;
                    case 8:
                        unit = resources.getDimension(R.dimen.cell_radius_e8);
                        break;
                    case 9:
                        unit = resources.getDimension(R.dimen.cell_radius_e9);
                        break;
                    default:
                        break;
                    }
                    float r = (float) (unit * radius);
                    // 按仰角压扁成椭圆
                    double flatten = 0.0;
                    // flatten is a share of r chosen by elevation (1/8, 1/4, 1/2, 2/3 or 3/4), and
                    // inset = flatten * 7 / 8 is cut from top and bottom: r 160 at elevation 0
                    // gives flatten 20, inset 17.5 and an ellipse 320 wide and 285 tall.
                    switch (elevation) {
                    case 0:
                        flatten = r / 8.0F;
                        break;
                    case 1:
                        flatten = r / 4.0F;
                        break;
                    case 2:
                        flatten = r / 2.0F;
                        break;
                    case 3:
                        flatten = r / 2.0F;
                        break;
                    case 4:
                        flatten = r * 2.0F / 3.0F;
                        break;
                    case 5:
                        flatten = r * 2.0F / 3.0F;
                        break;
                    case 6:
                        flatten = r * 2.0F / 3.0F;
                        break;
                    case 7:
                        flatten = r * 2.0F / 3.0F;
                        break;
                    case 8:
                        flatten = r * 2.0F / 3.0F;
                        break;
                    case 9:
                        flatten = r * 3.0F / 4.0F;
                        break;
                    default:
                        break;
                    }
                    float inset = (float) (flatten * 7.0 / 8.0);
                    paint.setShader(new RadialGradient(info.x, info.y, 10.0F, Color.WHITE,
                            Color.argb(125, 50, 135, 255), Shader.TileMode.CLAMP));
                    canvas.drawOval(new RectF(info.x - r, info.y - r + inset, info.x + r, info.y + r - inset), paint);
                    Paint borderPaint = new Paint();
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setColor(Color.argb(255, 50, 135, 255));
                    canvas.drawOval(new RectF(info.x - r, info.y - r + inset, info.x + r, info.y + r - inset),
                            borderPaint);
                }
            }
        }
    }

    public final boolean updateDestPopup(POI poi) {
        // A non-null POI replaces tempShowPoi; with null the existing one is kept, and swapped for
        // the search manager's selected POI when the coordinates match. Returns false when there
        // is nothing to show or the 58 popup does not exist.
        if (poi != null) {
            tempShowPoi = poi;
        } else {
            if (tempShowPoi == null) {
                return false;
            }
            POI selectedPoi = SearchManager.getInstance().getSelectedPoi();
            if (selectedPoi != null && tempShowPoi.lLon == selectedPoi.lLon
                    && tempShowPoi.lLat == selectedPoi.lLat) {
                tempShowPoi = selectedPoi;
            }
        }
        int textSize = mapActivity.getResources().getInteger(
                R.integer.map_showmap_textsize);
        String poiText = Tool.getString(tempShowPoi.szName);
        ViewGroup viewGroup = (ViewGroup) mapView.getUserLayout(58);
        boolean bret;
        if (viewGroup == null) {
            bret = false;
        } else {
            mapView.updateUserLayout(58, tempShowPoi.lLon, tempShowPoi.lLat);
            Button poiButton = (Button) viewGroup.findViewById(R.id.pop_info_button);
            poiButton.setText(poiText);
            poiButton.setTextSize(textSize);
            poiButton.setTextColor(Color.BLACK);
            poiButton.setOnClickListener(new MapPoiDetailClickListener(this));
            bret = true;
        }
        return bret;
    }

    public final void showCross(int index) {
        // The index is stored before any checks and used directly, so callers must pass a valid
        // index into pathInfo.roadNodes. With road nodes, the map moves there, the 518 popup is
        // added and the status becomes 10.
        crossIndex = index;
        if (pathInfo != null && pathInfo.roadNodes != null) {
            ROADNODE[] roadNodes = pathInfo.roadNodes;
            mapController.moveTo(new GaoCoordinate(roadNodes[crossIndex].lLon, roadNodes[crossIndex].lLat));
            if (crossIndex != -1 && pathInfo != null && pathInfo.roadNodes != null) {
                ROADNODE[] crossNodes = pathInfo.roadNodes;
                int textSize = mapActivity.getResources().getInteger(
                        R.integer.map_showmap_textsize);
                String poiText = mapActivity.getResources().getStringArray(
                        R.array.text_roadnode_soundtype)[crossNodes[crossIndex].cSoundType]
                        + " "
                        + Tool.getString(crossNodes[crossIndex].szNextName);
                Button poiButton = (Button) mapView.addUserLayout(mapActivity, R.layout.pop_info,
                        crossNodes[crossIndex].lLon, crossNodes[crossIndex].lLat, 518, 0)
                        .findViewById(R.id.pop_info_button);
                poiButton.setText(poiText);
                poiButton.setTextSize(textSize);
                poiButton.setTextColor(Color.BLACK);
                poiButton.setOnClickListener(new MapRefreshClickListener(this));
            }
            MapStatusManager.getInstance().setStatus(10, "showCross");
        }
    }

    /**
     * Adds the favorite popup under layout id 98; its click listener receives the POI itself.
     */
    public final void showFavPopup(POI poi) {
        if (poi != null) {
            tempShowPoi = poi;
            int textSize = mapActivity.getResources().getInteger(
                    R.integer.map_showmap_textsize);
            String poiText = Tool.getString(poi.szName);
            Button poiButton = (Button) mapView.addUserLayout(mapActivity.getApplicationContext(),
                    R.layout.pop_info, poi.lLon, poi.lLat, 98, 0).findViewById(R.id.pop_info_button);
            poiButton.setText(poiText);
            poiButton.setTextSize(textSize);
            poiButton.setTextColor(Color.BLACK);
            poiButton.setOnClickListener(new PoiFavoriteClickListener(this, poi));
        }
    }

    public final void requestTrafficAtCenter() {
        // Coordinates are converted from 1e6-scaled integers to degrees and passed latitude first
        // with a 500 radius. The first call in a session also starts the front-traffic request.
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        mapController.getMapCenter(mapCenter);
        double lon = mapCenter.getLongitude() / 1E06;
        double lat = mapCenter.getLatitude() / 1E06;
        if (trafficPlugins != null && trafficPlugins.size() != 0) {
            IPlugin plugin = ((PluginAndLock) trafficPlugins.get(0)).mPlugin.getPlugin();
            if (plugin != null) {
                ITrafficPlugin trafficPlugin = (ITrafficPlugin) plugin;
                trafficPlugin.requestTrafficByPosition(lat, lon, 500.0F, trafficCallback);
                if (!frontTrafficRequested) {
                    trafficPlugin.requestFrontTraffic(null);
                    frontTrafficRequested = true;
                }
            }
        }
    }

    /**
     * Navigation is stopped first when active. The value argument is not used; the controller
     * receives 88, and the status becomes 6.
     */
    public final void startMock(int value) {
        if (MapStatusManager.getInstance().getStatus() == 8) {
            stopNavi();
        }
        mapController.startMock(88);
        MapStatusManager.getInstance().setStatus(6, "startMock");
    }

    /**
     * The poi argument is not used; the 98 popup is refreshed from tempShowPoi, swapped for the
     * selected search POI when the coordinates match. Returns false when nothing is held or the
     * popup does not exist.
     */
    public final boolean updateFavPopup(POI poi) {
        boolean bret;
        if (tempShowPoi == null) {
            bret = false;
        } else {
            POI selectedPoi = SearchManager.getInstance().getSelectedPoi();
            if (selectedPoi != null && tempShowPoi.lLon == selectedPoi.lLon
                    && tempShowPoi.lLat == selectedPoi.lLat) {
                tempShowPoi = selectedPoi;
            }
            int textSize = mapActivity.getResources().getInteger(
                    R.integer.map_showmap_textsize);
            String poiText = Tool.getString(tempShowPoi.szName);
            ViewGroup viewGroup = (ViewGroup) mapView.getUserLayout(98);
            if (viewGroup == null) {
                bret = false;
            } else {
                mapView.updateUserLayout(98, tempShowPoi.lLon, tempShowPoi.lLat);
                Button poiButton = (Button) viewGroup.findViewById(R.id.pop_info_button);
                poiButton.setText(poiText);
                poiButton.setTextSize(textSize);
                poiButton.setTextColor(Color.BLACK);
                poiButton.setOnClickListener(new PoiDetailClickListener2(this));
                bret = true;
            }
        }
        return bret;
    }

    /*
     * 保存状态到Bundle
     */
    public final Bundle saveState() {
        // Writes every field restoreState reads, under the same keys; the serializable values are
        // put into the Bundle as they are.
        Bundle bundle = new Bundle();
        bundle.putBoolean("mLocationStatus", locationStatus);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("hasZoomOut", hasZoomOut);
        bundle.putBoolean("drawSky_lastIsPort", skyLastIsPort);
        bundle.putBoolean("drawSky_lastIsDay", skyLastIsDay);
        bundle.putBoolean("", realTrafficRequested);
        bundle.putBoolean("", realTrafficOn);
        bundle.putBoolean("isZoomPunishment", zoomPunished);
        bundle.putBoolean("isViewModePunishment", viewModePunished);
        bundle.putBoolean("isSearchPunishment", searchPunished);
        bundle.putBoolean("isMoreFunPunishment", moreFunPunished);
        bundle.putBoolean("isFreezeMap", mapFrozen);
        bundle.putBoolean("shouldPlanRoute", shouldPlanRoute);
        bundle.putBoolean("", startSet);
        bundle.putBoolean("hasRequeatFronted", frontTrafficRequested);
        bundle.putInt("mSatelliteNum", satelliteNum);
        bundle.putInt("carAngle", carAngle);
        bundle.putInt("lastTMCAdminCode", lastTmcAdminCode);
        bundle.putInt("tempDest_lon", tempDest.getLongitude());
        bundle.putInt("tempDest_lat", tempDest.getLatitude());
        bundle.putInt("mShowCrossIndex", crossIndex);
        bundle.putInt("cellLon", cellLon);
        bundle.putInt("cellLat", cellLat);
        bundle.putDouble("cellRadius", cellRadius);
        bundle.putSerializable("showmappoi", showMapPoi);
        bundle.putSerializable("tempShowPoi", tempShowPoi);
        bundle.putSerializable("mPathInfo", pathInfo);
        bundle.putSerializable("mGpsInfo", gpsInfo);
        bundle.putSerializable("naviInfo", naviInfo);
        bundle.putSerializable("apslocation", apsLocation);
        bundle.putByteArray("", pendingTts);
        return bundle;
    }

    /**
     * Forwards the value to the traffic updater as its city code.
     */
    public final void setProgressValue(int progress) {
        trafficUpdater.setCityCode(progress);
    }

    /**
     * Undoes the constructor's registrations. The receiver removal is wrapped in a try because
     * unregisterReceiver throws when the receiver is not registered. Every AR plugin is unloaded
     * with its lock; for traffic, the entry at index 0 has its front-traffic request stopped when
     * one was made and is then unloaded.
     */
    public final void unregisterAll() {
        SettingChangedNotifier.getNotifier().removeListener(this);
        RouteNotifier.getNotifier().removeListener(this);
        DayNightNotifier.getNotifier().removeListener(this);
        FavoriteChangedNotifier.getNotifier().removeListener(this);

        DataUpdateManager.getInstance().setProgressListener(
                (CityDataListener) null);

        if (HTTPService.getService() != null) {
            HTTPService.getService().unregisterListener(this);
        }

        try {
            App.getApp().getApplicationContext()
                    .unregisterReceiver(this);
        } catch (Exception e) {

        }

        if (arPlugins != null && arPlugins.size() != 0) {
            int size = arPlugins.size();
            PluginAndLock pw;

            for (int i = 0; i < size; i++) {
                pw = (PluginAndLock) arPlugins.get(i);
                pw.mPlugin.unload(pw.mLock);
            }
        }

        if (trafficPlugins != null && trafficPlugins.size() != 0) {

            PluginAndLock pw = (PluginAndLock) trafficPlugins.get(0);

            if (frontTrafficRequested) {
                ITrafficPlugin trafficPlugin = (ITrafficPlugin) pw.mPlugin.getPlugin();

                if (trafficPlugin != null) {
                    trafficPlugin.stopFrontTrafficRequest();
                }

                frontTrafficRequested = false;
            }

            pw.mPlugin.unload(pw.mLock);
        }
    }

    /**
     * Update types 2 and 3 open SoftUpdate with needUpdateRequest set to false; other types are
     * ignored.
     */
    @Override
    public final void onUpdateStatus(int type) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera]  checkUpdateInfo onRequestFinish");
        }
        if ((type == 2) || (type == 3)) {
            Intent it = new Intent(mapActivity, SoftUpdate.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("needUpdateRequest", false);
            it.putExtra("bundle", bundle);
            mapActivity.startActivity(it);
        }
    }

    /**
     * Order: drop listeners and plugins, switch the real-traffic setting off, stop both timers,
     * free the TMC service, then release and null the shared location client.
     */
    public final void releaseResources() {
        // 立即关闭实时路况
        unregisterAll();
        systemConfig.putValue(7, 0);
        realTrafficTimer.stop();
        ttsTimer.stop();

        TmcService.freeService();

        if (locationClient != null) {
            locationClient.release();
            locationClient = null;
        }
    }

    public final boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public final boolean isDogEnabled() {
        return dogEnabled;
    }

    public final void stopTts() {
        mapController.stopTTS();
    }

    public final boolean isAutoBackCar() {
        return autoBackCar;
    }

    /**
     * Compares the integer coordinates exactly, so any pan off the car counts.
     */
    public final boolean isCarOffCenter() {
        GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
        GaoCoordinate carCenter = new GaoCoordinate(0, 0);

        mapController.getMapCenter(mapCenter);
        mapController.getCarCenter(carCenter);

        return mapCenter.getLatitude() != carCenter.getLatitude()
                || mapCenter.getLongitude() != carCenter.getLongitude() ? true
                : false;
    }

    /**
     * SettingChangedNotifier passes an int array whose element 0 is the setting id and element 2
     * the new value; route events carry a NotifierParam whose type is read; day/night changes only
     * repaint.
     */
    @Override
    public void onEventOccured(Notifier notifier, Object o) {
        if (notifier instanceof DayNightNotifier) {
            repaintMap(true);
        } else if (notifier instanceof FavoriteChangedNotifier) {
            if (o instanceof NotifierParam) {
                int type = ((NotifierParam) o).mType;
            }
        } else if (notifier instanceof SettingChangedNotifier) {
            if (o instanceof int[]) {
                int[] param = (int[]) o;

                if (param[0] == Setting.SETTING_VOICE) {
                    if (param[2] == 1) {
                        voiceEnabled = true;
                    } else {
                        voiceEnabled = false;
                    }

                    mapActivity.updateVoiceButton(voiceEnabled, dayMode);

                    if (!voiceEnabled) {
                        stopTts();
                    }
                } else if (param[0] == Setting.SETTING_VIEWMODE) {
                    mapActivity.updateViewModeIcon(mapController.getViewMode());
                    mapActivity.updateZoomButtons();
                    mapActivity.updateScaleLabel();
                } else if (param[0] == Setting.SETTING_AUTOBACKCAR) {
                    if (param[2] == 1) {
                        autoBackCar = true;
                    } else {
                        autoBackCar = false;
                    }
                } else if (param[0] == Setting.SETTING_DOG) {
                    if (param[2] == 1) {
                        dogEnabled = true;
                    } else {
                        dogEnabled = false;
                    }
                } else if (param[0] == Setting.SETTING_REALTRAFFIC) {
                    if (Tool.LOG) {
                        Tool.LOG_I("middleware", "[MapOpera] onEventOccured  SETTING_REALTRAFFIC");
                    }
                    if (param[2] == 1) {
                        if (Tool.LOG) {
                            Tool.LOG_I("middleware", "[MapOpera] openRealTraffic");
                        }

                        // Turning traffic on while already on only reports the finished voice
                        // action (type 8) to the voice controller in voice mode; otherwise traffic
                        // is marked on, controller parameter 9 is set to 1, a toast is shown and
                        // updates start for the admin code at the map center.
                        if (realTrafficOn) {
                            if (mapActivity.isEnterVoiceMode
                                    && mapActivity.voiceAction != null
                                    && mapActivity.voiceAction.actionType == 8) {
                                mapActivity.voiceController
                                        .updateIndicator()
                                        .onActionFinish(mapActivity.voiceAction,
                                                Boolean.valueOf(true));
                            }
                        } else {
                            realTrafficOn = true;
                            mapController.setParam(9, 1);
                            App.getApp().showToast(
                                    Tool.getString(mapActivity,
                                            R.string.toast_loadingrealdata));

                            {
                                GaoCoordinate coord = new GaoCoordinate(0, 0);
                                mapController.getMapCenter(coord);

                                int gpsX = coord.getLongitude();
                                int gpsY = coord.getLatitude();
                                GaoCoordinate co = new GaoCoordinate(gpsX, gpsY);

                                int adcode = new PoiController().getAdminCode(co);
                                trafficUpdater.setCityCode(adcode);
                                startRealTrafficUpdate();
                            }
                        }
                    } else {
                        // 关闭实时路况
                        realTrafficOn = false;
                        // Turning it off clears parameter 9, repaints and stops the timer.
                        mapController.setParam(9, 0);
                        repaintMap(true);

                        realTrafficTimer.stop();
                    }
                } else if (param[0] == Setting.SETTING_WAKELOCK) {
                    if (param[2] == 1) {
                        mapActivity.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        mapActivity
                                .getWindow()
                                .clearFlags(
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } else if (param[0] == Setting.SETTING_DEBUGMODE) {
                    if (param[2] == 1) {
                        mapController.setParam(8, 2);
                    } else {
                        mapController.setParam(8, 1);
                    }
                }
            }
        } else if (notifier instanceof RouteNotifier) {
            // Any route event refreshes the options menu; type 0 also leaves AR mode when it is
            // active.
            int type = ((NotifierParam) o).mType;

            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[MapOpera] onEventOccured  RouteNotifier type=" + type);
            }

            mapActivity.refreshOptionsMenu();

            if (type == 0 && mapActivity.arMode) {
                mapActivity.exitArMode();
            }
        }
    }

    @Override
    public void onHttpException(Exception exception, int statusCode,
            int connectID, String defaultString) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onHttpException=" + exception);
        }
    }

    @Override
    public void onHttpRequestByteReceived(int connectID, int value, int type) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onHttpRequestByteReceived");
        }
    }

    /**
     * Type 10 carries a cell location and type 23 the statistics reply; parsing errors in either
     * branch are ignored.
     */
    @Override
    public void onHttpRequestFinish(byte[] data, int statusCode, int connectID, int type) {

        String respon = new String(data);

        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onHttpRequestFinish respone=" + respon);
        }

        if (type == 0x0a) {
            String cenx = null;
            String ceny = null;
            try {
                // Values are cut between the tags, the index skipping the tag length (6 for
                // <cenx>, 8 for <radius>), and scaled by 1e6: 116.397 becomes 116397000.
                int index = respon.indexOf("<cenx>");
                if (index != -1) {
                    cenx = respon.substring(index + 6,
                                            respon.indexOf("</cenx>")).trim();

                    cellLon = (int) (Double.valueOf(cenx) * 1000000);
                }

                index = respon.indexOf("<ceny>");
                if (index != -1) {
                    ceny = respon.substring(index + 6,
                                            respon.indexOf("</ceny>")).trim();

                    cellLat = (int) (Double.valueOf(ceny) * 1000000);
                }

                index = respon.indexOf("<radius>");
                if (index != -1) {
                    String temp = respon.substring(index + 8,
                                                   respon.indexOf("</radius>"))
                            .trim();

                    if (temp != null && temp.length() != 0) {
                        cellRadius = Double.valueOf(temp);
                    }
                }

                // Both coordinates are needed to report a position; the fix is sent with status V
                // and zero satellites and speed. With either missing a position failure is shown
                // instead, while the cell fields read so far stay set.
                if (cenx != null && ceny != null) {

                    GPSINFO gpsinfo = new GPSINFO();
                    gpsinfo.lLon = (int) (Double.valueOf(cenx) * 1000000);
                    gpsinfo.lLat = (int) (Double.valueOf(ceny) * 1000000);
                    gpsinfo.cStatus = 'V';
                    gpsinfo.cLongitude = 'E';
                    gpsinfo.cLatitude = 'N';
                    Calendar calendar = Calendar.getInstance();
                    gpsinfo.cYear = (byte) calendar.get(Calendar.YEAR);
                    gpsinfo.cMonth = (byte) (calendar.get(Calendar.MONTH) + 1);
                    gpsinfo.cDay = (byte) calendar.get(Calendar.DATE);
                    gpsinfo.cHour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
                    gpsinfo.cMinute = (byte) calendar.get(Calendar.MINUTE);
                    gpsinfo.cSecond = (byte) calendar.get(Calendar.SECOND);
                    gpsinfo.cSatelliteNum = 0;
                    gpsinfo.dSpeed = 0.0;
                    gpsinfo.dAzimuth = 1.0;
                    gpsinfo.dHDOP = 1.0;
                    gpsinfo.dAltitude = 1.0;

                    mapActivity.onMyLocationUpdate(1, gpsinfo, true);
                } else {
                    mapActivity
                            .showPositionFailure("location centx or centy is null");
                }
            } catch (Exception e) {

            }

        } else if (type == 23) {
            try {
                int index = respon.indexOf("<gdcode>");

                if (index != -1) {
                    String temp = respon.substring(index + 8,
                            respon.indexOf("</gdcode>")).trim();
                    int nCode = Integer.valueOf(temp);
                    if (Tool.LOG) {
                        Tool.LOG_I("middleware", "[MapOpera] gdcode=" + nCode);
                    }
                    // gdcode 1 zooms out and locks zoom, 2 resets the view mode to 0, 3 disables
                    // search and 4 disables more functions; the last three also invalidate the
                    // options menu.
                    switch (nCode) {
                    case 1: // 缩到最小并禁用缩放
                        resetMapView();
                        break;
                    case 2: // 还原视图模式
                        systemConfig.putValue(1, 0);
                        repaintMap(true);
                        viewModePunished = true;
                        mapActivity.updateViewModeIcon(0);
                        mapActivity.invalidateOptionsMenu();
                        break;
                    case 3: // 禁用搜索
                        searchPunished = true;
                        mapActivity.invalidateOptionsMenu();
                        break;
                    case 4: // 禁用更多功能
                        moreFunPunished = true;
                        mapActivity.invalidateOptionsMenu();
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] data, int statusCode, int connectID, int type) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onHttpTaskCanceled");
        }
    }

    @Override
    public void onHttpTimeOut(String url, int connectID, int type) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onHttpTimeOut");
        }
    }

    /**
     * Only the recalc-route action is handled; other actions are logged and ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[MapOpera] onReceive");
        }
        if (intent.getAction().equals(ACTION_RECAL_ROUTE)) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[MapOpera] onReceive ACTION_RECAL_ROUTE");
            }
            recalculateRoute();
        }
    }

    public final boolean isDayMode() {
        return dayMode;
    }

    public final boolean isStartSet() {
        return startSet;
    }

    public final boolean isLocationStatus() {
        return locationStatus;
    }

    public final GPSINFO getGpsInfo() {
        return gpsInfo;
    }

    public final int getSatelliteNum() {
        return satelliteNum;
    }

    public final boolean hasZoomOutState() {
        return hasZoomOut;
    }

    /*
     * 返回上一个地图状态 参数：无 返回：无
     */
    public final void moveBack() {
        // The controller goes back, then the map is repainted.
        mapController.moveBack();
        repaintMap(true);
    }

    /*
     * 获取当前比例尺
     */
    public final int getScale() {
        return mapController.getScale();
    }

    /*
     * 得到当前的视图模式
     */
    public final int getViewMode() {
        return mapController.getViewMode();
    }

    /*
     * 地图放大 参数：无 返回：是否成功
     */
    public final boolean zoomInAndRefresh() {
        boolean flag = mapController.zoomIn();

        if(flag) {
            repaintMap(true);
        }

        return flag;
    }

    /*
     * 地图缩小 参数：无 返回：是否成功
     */
    public final boolean zoomOutAndRefresh() {
        boolean flag = mapController.zoomOut();

        if(flag) {
            repaintMap(true);
        }

        return flag;
    }

    /** 指南针模式是否打开 */
    public final boolean isCompassOn() {
        return Setting.getObject().getValue(Setting.SETTING_COMPASS) == 1;
    }

    /** 打开或关闭指南针模式; 地图界面按设置启停方向传感器 */
    public final void setCompassMode(boolean on) {
        Setting.getObject().putValue(Setting.SETTING_COMPASS, on ? 1 : 0);
    }

    /** 地图转回正北 */
    public final void stopCompass() {
        // Sets the engine heading to 0 and repaints.
        MapEngine.MEK_SetHeading(0, 0);
        repaintMap(true);
    }

    /** 清除引导信息 */
    public final void clearGuideInfo() {
        naviInfo = null;
    }

    /** 隐藏引导时显示在地图上的路口弹出框 */
    public final void hideGuideViews() {
        removeCrossPopup();
    }

    /** 视角改变后重画天空和地图 */
    public final void updateElevation(boolean force) {
        // Dropping the cached sky makes drawSky reload it on the next draw.
        skyBitmap = null;
        repaintMap(force);
    }

    /** 进入导航时的全览: 地图跟随车辆 */
    public final void onEnterOverview() {
        // Moving back through the controller is how this class makes the map follow the car.
        mapController.moveBack();
    }

    /** 离开导航时关闭全览图 */
    public final void onLeaveOverview() {
        if (mapView.isWholeViewShown()) {
            mapView.hideWholeView();
        }
    }

    /** 地图处于空闲状态 */
    public final boolean isIdle() {
        return MapStatusManager.getStatus() == 0;
    }

    /** 没有GPS定位时使用网络定位 */
    public final boolean isNetworkLocation() {
        return !locationStatus;
    }

    /** 从路口浏览或POI浏览回到普通地图 */
    public final void resetMode() {
        if (isCrossRoute()) {
            showCrossBack();
        } else if (isRouteReady()) {
            showMapBack();
        }
    }

    /** 当前点按钮的附加信息: 没有附加信息 */
    public final boolean isExtraInfoVisible() {
        return false;
    }

    /** 高速路口引导是否显示 */
    public final boolean isHighwayGuideVisible() {
        return naviInfo != null && naviInfo.mGuidePost != null && naviInfo.mGuidePost.length > 0;
    }

    /** 设置地图要显示的POI */
    public final void setFocusPoi(POI poi) {
        tempShowPoi = poi;
    }

    /** 提示信息: 可弹出提示, 可播报 */
    public final void showMessage(String message, boolean toast, boolean speak) {
        if (toast) {
            App.getApp().showToast(message);
        }
        if (speak) {
            // Spoken messages are marked important and not forced, so they are buffered when the
            // engine is busy.
            playTtsBytes(Tool.getBytes(message), true, false);
        }
    }

    /** 导航回放: 本程序没有回放模式 */
    public static boolean isPlaybackMode() {
        return false;
    }

    /** 路线规划界面: 本程序的路线规划不在地图上进行 */
    public static boolean isRoutePlanMode() {
        return false;
    }

    public final void stopPlayback() {
    }

    public final void exitRoutePlan() {
    }

    /** 导航或模拟导航中 */
    public static boolean isRouteBusy() {
        // True in status 8 or status 6.
        return isNavigating() || isRouteCalculating();
    }

    /** 正在浏览路线的路口 */
    public static boolean isRoutePreview() {
        return isCrossRoute();
    }

    /** 开始新的搜索前清除选中的POI */
    public static void prepareSearch() {
        SearchManager.getInstance().setSelectedPoi(null);
    }

    /** 搜索结果框被取消: 不再接收搜索进度, 按需重绘地图 */
    public final void onSearchCanceled(boolean repaint) {
        // Removes the search progress listener first, then repaints only when asked.
        SearchManager.getInstance().setProgressListener(null);
        if (repaint) {
            repaintMap(true);
        }
    }
}
