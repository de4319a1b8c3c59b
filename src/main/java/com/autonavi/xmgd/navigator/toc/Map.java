/*
 * Drives the main navigation map screen. The map middleware calls the onMy* hooks with engine
 * events: navigation and simulated-drive progress, route plans and reroutes, GPS status and fixes,
 * and drawing passes. This class turns those events into widget updates, mostly through
 * updateNavigateInfo, and hands drawing, speech, route and location work to its MapOpera helper.
 * Dialogs are built by id in onCreateDialog, and showOrQueueDialog parks ids in pendingDialogs
 * until the window regains focus. Requests from outside are stored in AppConfig and consumed once
 * in onStart; they are turned, like voice actions in onAction and menu picks, into internal
 * actions that onNewIntent dispatches. State is written by both onSaveInstanceState and
 * onRetainNonConfigurationInstance under the same keys and read back at the start of onCreate,
 * which must finish building the views before any callback touches them.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.contact.ContactsTool;
import com.autonavi.xmgd.contact.TextSource;
import com.autonavi.xmgd.controls.CarLaneView;
import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDDialogTitle;
import com.autonavi.xmgd.controls.GDHighwayGuide;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDListAdapter;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.discmenu.DiscMenu;
import com.autonavi.xmgd.discmenu.DiscMenuItem;
import com.autonavi.xmgd.maplayer.LayerListAdapter;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.map.CarObject;
import com.autonavi.xmgd.middleware.map.DogObject;
import com.autonavi.xmgd.middleware.map.DogQuery;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.GeoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject;
import com.autonavi.xmgd.middleware.map.PathObject;
import com.autonavi.xmgd.middleware.map.ScrCoordinate;
import com.autonavi.xmgd.middleware.map.SkyObject;
import com.autonavi.xmgd.middleware.map.ZoomObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.MapView;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.ui.optional.widget.RouteProgress;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.mynavigate.MyNavigate;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetAroundDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.plugin.shareposition.SharePositionService;
import com.autonavi.xmgd.shortcut.ShortcutDialog;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.shortcut.ShortcutRegistry;
import com.autonavi.xmgd.shortcut.WholeViewAction;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;
import com.autonavi.xmgd.toolbox.contact.ContactAccessor;
import com.autonavi.xmgd.traffic.RealTrafficManager;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.dog50.ASESAFEDATA;
import com.meltadex.dog50.ASEUDHEAD;
import com.meltadex.dog50.ASEUSERPOI;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.GPSINFO;
import com.meltadex.mek.GUIDEPOST;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADNODE;
import com.meltadex.tts.TtsService;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Main map screen. It routes navigation updates from the engine into the on-screen widgets (lane
 * view, highway guide, safety-camera icons, route progress), and also serves as the callback
 * target for layers, shortcuts, progress, AR, gestures, data loading and voice actions.
 *
 * Map screen activity. It handles leaving playback and route planning, supplies safety icons for
 * speed limits, refreshes the options menu in voice mode and stores the current map center against
 * a picked contact.
 *
 * Main map activity. It builds the managed dialogs and the options menu, routes the back and menu
 * keys by the current mode, and delivers results of searches started by an external action.
 *
 * The navigator's main map screen: saving state, handling incoming
 * intents at startup, reacting to configuration and focus changes.
 */
public final class Map extends MapActivity implements MapLayerListener,
    ShortcutListener, IProgressListener,
    IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener,
    MapStatusListener, IDataLoaderHandler.IDataLoadedCallback, ActionCallback {
    /**
     * Scale captions indexed by the engine's scale level, widest first: level 0 shows "1000KM" and
     * level 12 shows "15M". updateScaleLabel indexes it with getScale() and onMyEngineParamChanged
     * with the reported position, so either value outside 0–12 throws
     * ArrayIndexOutOfBoundsException. updateScaleLabel pins the caption to index 0 while zoom is
     * punished.
     */
    private static final String[] distanceLabels = { "1000KM", "200KM", "50KM",
            "10KM", "5KM", "2KM", "1KM", "500M", "200M",
            "100M", "50M", "25M", "15M" };
    /**
	 * 地图管理类
	 */
	MapOpera mapOpera;
    /**
	 * 地图控制器
	 */
    private NavigateStateHolder pathInfo;
    private GDScrollText roadNameText;// 当前道路名
    private GDScrollText nextRoadText;// 下一道路名
    /**
     * Shows formatDistance of the next node distance (lNextDis), for example "350m".
     * setBottomPanelVisible(false) removes it from layout with GONE, and applyTheme picks its
     * background and text colour.
     */
    private Button nextCrossDistanceButton;
    private GDCurrentPointButtonEx currentPointButton;// 返回当前位置按钮
    /**
     * Items for the info dialog (id 7). onCreateDialog builds a fresh list from cachedList each
     * time it builds that dialog, holding only the saving and sharing entries.
     */
    ArrayList<GDMenuItem> poiMenuItems;
    /**
     * Items for dialog 8. It holds "to here" and "from here" followed by the same saving and
     * sharing entries as dialog 7.
     */
    ArrayList<GDMenuItem> poiList;
    /**
     * Items for dialog 9. It is the only list that also holds "pass here", whose title
     * onPrepareDialog rewrites with the waypoint count.
     */
    ArrayList<GDMenuItem> guideList;
    /**
     * Every current-point menu item, created once in onCreate and looked up by tag in
     * findMenuItemByTag. Contact, share and feedback items are added only when Yaho.config[31],
     * [5] and [22] are set, so lookups for those tags can return null and the dialog builders
     * check for it.
     */
    private ArrayList cachedList;
    /**
     * Lane guidance. updateNavigateInfo hides it on every redraw update and shows it again only
     * when the road node carries lane data.
     */
    private CarLaneView carLaneView;
    /**
     * Highway signpost strip. updateNavigateInfo feeds it the guide posts, and route-panel and
     * status changes hide it.
     */
    private GDHighwayGuide highwayGuide;
    DiscMenu discMenu;// 圆盘菜单
    // 读取助手
	NetPoiDataLoaderHandler netPoiLoader;
    private boolean isPoiShown;
    /**
     * List inside the external search dialog (id 13). It observes netPoiLoader for paging and
     * shares externalPoiAdapter.
     */
    GDPageableListView pageableListView;
    private GDZoomButton zoomButton;// 增大、缩小按钮
    /**
     * Prior and next cross buttons, shown while browsing route crosses (status 10 or a ready
     * route). onNewIntent's showCross enables each side from hasPrevCross and hasNextCross.
     */
    GDIndicateButton indicateButton;
    /**
     * Shares its slot with arButton: onCreate shows this one only when no AR plugin is loaded, and
     * updateGpsButton picks one of three icons for it.
     */
    private GDImageButton gpsButton;
    private GDImageButton arButton;// ar按钮
    private TextView speedText;
    /**
     * Non-cancelable "searching" progress dialog (id 11). It is closed by onFinish or dataLoaded,
     * and onRetainNonConfigurationInstance records whether it was showing.
     */
    private Dialog dialogPanel;
    private Dialog currentDialog;
    /**
     * Exit confirmation (id 0). onMyRoutePlanCompleted checks whether it is showing to decide if
     * the planning dialog must be closed again on resume.
     */
    private Dialog exitDialog;
    private AlertDialog infoDialog;
    private Dialog listDialog;
    /**
     * Non-cancelable route-choice dialog (id 3). onNewIntent checks whether it is showing to set
     * isRouteShown, so the dialog can be offered again after the map moves.
     */
    private AlertDialog chooseRouteDialog;
    private AlertDialog errorDialog;
    private AlertDialog warningDialog;
    private AlertDialog promptDialog;
    private AlertDialog noticeDialog;
    private AlertDialog tipDialog;
    /**
     * Adapter of dialog 9's list, kept so onPrepareDialog can call notifyDataSetChanged after
     * retitling the "pass here" item.
     */
    private BaseAdapter listAdapter;
    private Dialog popupDialog;
    private AlertDialog selectDialog;
    /**
     * Adapter for the map layers dialog (id 10), created anew each time that dialog is built.
     */
    LayerListAdapter mapLayersAdapter;
    /**
     * Panel over the map that names the city at the map centre when updateCityNamePanel finds that
     * city without data. It is added to map_root in onCreate and shaken by shakeFloatPanel.
     */
    FloatPanel floatPanel;
    // 记录最近一次的导外地址插入的poi列表
	POI[] externalPois;
    /**
     * View from the AR plugin that replaces mapView while arMode is true. onDestroy calls
     * exitArMode only when it is set.
     */
    private View arView;
    /**
     * Gesture helper attached in onResume with setup(this) and detached in onPause, so gestures
     * are handled only while this screen is resumed.
     */
    private GesturePro gesturePro;
    /**
     * Distance to the next cross from the latest navigation update. onMyDrawSomethingInZoom passes
     * it to drawZoomBar, and it is saved under "nextDis".
     */
    private int index = 0;
    private boolean isFirstDraw = true;
    private boolean isFirstLocate = true;
    private boolean showScale = true;
    boolean isMapCentered = true;
    private boolean isPaused = false;
    private boolean isMoving = false;
    private boolean isLongPress = false;
    private boolean isZooming = false;
    private boolean isDialogShown = false;
    private boolean isMenuShown = false;
    private boolean isRouteChanged = false;
    private boolean isSimulating = false;
    private boolean isNightMode = false;
    /**
     * Set by the recalRoute action in onNewIntent. onMyDrawMapWillFinish then shows the planning
     * dialog, recalculates the route and clears the flag, so the recalculation waits for the next
     * map draw.
     */
    private boolean isTrafficShown = false;
    private boolean isGpsReady = false;
    /**
     * True from onStart and onResume until onStop. updateNavigateInfo repaints the map on redraw
     * updates only while it is set and AR is off.
     */
    private boolean isAutoZoom = false;
    private boolean isExiting = false;
    /**
     * Time of the last spoken "signal lost" prompt in onMyLocationStatusChanged, used to keep
     * those prompts at least 10 seconds apart. Both state-saving methods store it under
     * "lastUnLocateTime".
     */
    private long lastClickTime = 0L;
    private long lastKeyTime = 0L;
    /**
     * Saved under the "oldAdmin" key by both state-saving methods.
     */
    private int clickCount = 0;
    /**
     * Cached turn-arrow image. refreshMapBitmap reloads it only when the sound type or the _HMT
     * choice changes.
     */
    private Bitmap arrowBitmap = null;
    /**
     * Sound type of arrowBitmap. It starts at -1, so the first call always loads.
     */
    private int cachedBitmapType = -1;
    /**
     * Whether arrowBitmap is the _HMT variant.
     */
    private boolean cachedBitmapFlag = false;
    private ArrayList pendingList = new ArrayList<>();
    /**
     * Timer with a 20-second period, started before each location attempt unless it is already
     * running (status 1). The first network fix, showPositionFailure and onDestroy stop it, and
     * its running state is saved as "locateTimerRun".
     */
    private final GDTimer locateTimer;
    /**
     * Set in onCreate. When it is not null, onDestroy uses it to stop phoneStateListener with
     * LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private GDPhoneStateListener phoneStateListener;
    int currentState;
    // 进度控件
	private RouteProgress routeProgress;
    /* 是否开始了导航 */
	boolean isNaviStarted;
    public boolean isResumed;
    private Bundle savedState2;
    private ExpandableListView poiExpandableView;
    private POIExpandableListAdapter poiAdapter;
    private boolean isPoiLoading;
    private Bundle pendingState;
    // 增强现实
	public boolean arMode;
    private boolean isLaneShown;
    /**
     * Admin code last reported by onMyAdminChanged or restored from saved state. updateRoadInfo
     * divides it by 10000 to choose the _HMT arrow set.
     */
    private int curAdminicode;
    /**
     * Starts true in the constructor. It is cleared after the first GPS fix has passed its time to
     * DeviceInfoUtil.saveDate, so the device date is written at most once per activity instance.
     */
    private boolean isAutoRotate;
    // 进入语音模式前罗盘模式是否开启
	private boolean isCompassMode;
    /**
     * True until the first onMyDrawMapWillFinish. It gates one-time start-up work (services, an
     * empty route snapshot, layer restore, reloading the last route, first locating) and blocks
     * the menu key. It is saved and restored so a recreated screen does not repeat that work.
     */
    private boolean firstStartApp = true;
    /**
     * Cleared the first time GPS (type 0) reports status 2, when the first-fix prompt is spoken
     * once.
     */
    private boolean firstLocation = true;
    /**
     * Cleared the first time GPS reports status 1, after which the "locating" prompt is not spoken
     * again.
     */
    private boolean firstStartLocation = true;
    /**
     * Cleared by the first network fix, which alone may replan the current route from that fix.
     * Later network fixes only set the start POI.
     */
    boolean firstNetLocation = true;
    /**
     * Set when onMyDrawMapWillFinish reloads the saved route. onMyRoutePlanCompleted then does the
     * start-up locating that was skipped and clears the flag.
     */
    private boolean calLastRoute = false;
    /**
     * Set by goBack when leaving playback. onResume returns the map to the car and clears it. It
     * is saved under the key "shouldDoShowMapBack".
     */
    private boolean backNavigating = false;
    /**
     * Set when the route-choice dialog was showing as onNewIntent moved or recentred the map. The
     * next onNewIntent queues dialog 3 again and clears the flag.
     */
    private boolean isRouteShown = false;
    /**
     * Makes exitApp run only once and is saved with the state. onDestroy skips its own
     * unregistering when this is set, because exitApp has already released those parts.
     */
    private boolean appExitedDone = false;
    /**
     * Set when a day/night change arrives while another screen is on top. onStart applies the
     * theme and clears it.
     */
    private boolean isLocked = false;
    /**
     * Dialog ids waiting for window focus. showOrQueueDialog adds them without duplicates, and
     * onWindowFocusChanged shows them and clears the list. Saved as "mPendingDialogs".
     */
    private ArrayList<Integer> pendingDialogs = new ArrayList<>();
    // 语音管理
    public ActionInfo action;
    private Dialog confirmDialog;
    /**
     * Dialog for external search results (id 13). dataLoaded shows it only when it is missing or
     * not already showing, and onStart dismisses it before a new external request.
     */
    private AlertDialog externalListDialog;
    /**
     * Restored flag that, when set, stops onStatusChanged from calling showMapBack on leaving
     * status 2 or 5. Its value comes from what backNavigating was when state was saved.
     */
    private boolean shouldDoShowMapBack = false;
    /**
     * Restored flag with two effects in onStatusChanged. It stops showCrossBack on leaving status
     * 10, and it keeps the route panel hidden when entering 6 or 8 from 2, 5 or 10. Its value
     * comes from inRouteMode.
     */
    private boolean shouldDoShowCrossBack = false;
    /**
     * Drawable id of the chosen shortcut, persisted in preferences under SHORTCUT_RESOURCE_ID.
     * When it is the search shortcut, onStatusChanged and onShortcutSelected disable the button in
     * states where searching is not offered.
     */
    int currentShortcutResId;
    // 语音相关
	public boolean isEnterVoiceMode;
    /**
     * Voice panel created in onCreate from voiceBundle. Its indicator receives the start and
     * finish report of each voice action.
     */
    public SpeechView voiceController;
    /**
     * Last voice action received by onAction. The route-plan and location callbacks read its
     * actionType to report completions that arrive later.
     */
    public ActionInfo voiceAction;
    /**
     * Set by goBack when leaving route planning. onResume uses it to restore the current-point
     * button and indicator, then clears it.
     */
    private boolean inRouteMode = false;
    /**
	 * 返回逻辑是否已执行
	 * */
	private boolean backHandled = false;
    MapView mapView;
    /**
     * Controller from getMapController(), configured in onCreate before MapOpera is built from it.
     */
    MapActivity.IMapController mapController;
    private RelativeLayout titleLayout;// 路名栏
    private ImageView nextCrossDirImage;// 转向箭头
    private Button currentSpeedButton;
    /**
     * Camera icon, loaded once with Camera.PNG. handleDogAlerts hides it, and showSafetyCamera
     * shows it for camera kinds 1–4.
     */
    private ImageView cameraIcon;
    /**
     * Speed-limit icon. showSafetyCamera replaces its bitmap for each limit alert, and it is
     * hidden at the start of every alert pass.
     */
    private ImageView speedIcon;
    private TextView restDistanceText;// 距离
    /**
     * Shortcut button, taken from the action bar layout or from the main layout depending on
     * AppConfig.useActionBar.
     */
    private ImageButton shortcutButton;
    private ShortcutDialog shortcutDialog;
    /**
     * Floating button kept over the car or the move cursor when the disc menu is enabled. It stays
     * hidden from onCreate until the first car draw shows it.
     */
    private ImageButton moveIndicateButton;
    /**
     * Disc menu entries built in onCreate; showDiscMenu picks a subset each time the menu opens.
     * The contact, share and feedback entries stay null unless their Yaho.config flags are set.
     */
    DiscMenuItem discItemStart;
    DiscMenuItem discItemPass;
    DiscMenuItem discItemEnd;
    DiscMenuItem discItemFavorite;
    DiscMenuItem discItemDisplay;
    DiscMenuItem discItemContact;
    DiscMenuItem discItemShare;
    DiscMenuItem discItemFeedback;
    DiscMenuItem discItemCompany;
    DiscMenuItem discItemHome;
    private TextView floatPanelTitle;// 城市名
    /**
     * Adapter for external search results. dataLoaded fills it, and it is reset before each new
     * external search.
     */
    private POIExpandableListAdapter externalPoiAdapter;
    private GDImageButton viewSwitchButton;
    private GDImageButton broadcastButton;// rtb按钮
    private GDImageButton voiceButton;
    /**
     * Scale caption. Its text comes from distanceLabels and its colour from applyTheme.
     */
    private TextView scaleText;
    private TextView testVersionText;
    private AlertDialog alertDialog;
    private int nextDistance = 0;
    private boolean showSimulateEndDlg = false;
    /**
     * Set from the exitApp intent's "RestartApp" extra. onDestroy then launches the Start activity
     * in a new task.
     */
    private boolean isNeedRestartNavigator = false;
    private boolean shouldCloseCalDialog = false;
    /**
     * Set once any external request has been consumed in onStart. The next onMyDrawMapWillFinish
     * clears it and skips the start-up route reload and locating.
     */
    private boolean hasExternalCall = false;
    // true : being killed by progress
	private boolean beKilledByProgress = false;
    /**
     * Time of the last spoken "GPS normal" prompt, keeping those prompts at least 10 seconds
     * apart.
     */
    private long lastLocateTime = 0L;
    private long lastUnLocateTime = 0L;
    private int oldAdmin = 0;
    /**
     * Voice panel state restored in onCreate and passed to the SpeechView constructor.
     */
    private Bundle voiceBundle;
    private boolean isExternalListShowing;
    /**
     * MapOpera state restored in onCreate and applied with restoreState right after MapOpera is
     * created.
     */
    private Bundle mapOperaParam;
    /**
     * Restored AR flag. onCreate re-enters AR when it is set and an AR plugin is present.
     */
    private boolean shouldEnterArMode;
    private boolean isFirstStartApp = true;
    /**
     * Dialog ids for showDialog and onCreateDialog. Several callers pass the raw numbers, such as
     * showDialog(1) for the planning dialog, showDialog(4) to ask for GPS and showOrQueueDialog(3)
     * for the route choice, so the values must stay as they are.
     */
    private static final int DIALOG_EXIT = 0;
    private static final int DIALOG_PLANINGROUTE = 1;
    private static final int DIALOG_PASSZERO = 2;
    private static final int DIALOG_PASSONE = 3;
    private static final int DIALOG_PASSTWO = 4;
    private static final int DIALOG_PASSTHREE = 5;
    private static final int DIALOG_PASSFIVE = 6;
    private static final int DIALOG_INFO = 7;
    private static final int DIALOG_ROUTEWAYS = 8;
    private static final int DIALOG_ALARM = 9;
    private static final int DIALOG_MAPLAYERS = 10;
    private static final int DIALOG_SEARCHING = 11;
    private static final int DIALOG_MUTIPLE = 12;
    private static final int DIALOG_LITSTVIEW = 13;
    private static final int DIALOG_APPEXPIRED = 14;
    /**
     * Options menu item ids. onPrepareOptionsMenu and onOptionsItemSelected refer to them by
     * number, so changing a value means changing those literals too.
     */
    private static final int MENU_MANAGEROUTE = 0;
    private static final int MENU_SEARCH = 1;
    private static final int MENU_MAINMENU = 2;
    private static final int MENU_MAPLAYERS = 3;
    private static final int MENU_INFO_CAR = 4;
    private static final int MENU_CROSS_ENLARGE = 5;
    private static final int MENU_PRE = 6;
    private static final int MENU_NEXT = 7;
    private static final int MENU_ROUTEWAYS = 8;
    private static final int MENU_MYNAVIGATION = 9;
    /**
     * Non-cancelable route-planning progress dialog (id 1). onMyRoutePlanCompleted dismisses it,
     * and onResume dismisses it again when flagged.
     */
    private Dialog planningDialog;
    private Dialog confirmDialog2;
    private AlertDialog routeMenuDialog;
    private AlertDialog alarmDialog;
    private AlertDialog mapLayersDialog;
    private boolean statusFlag = false;
    /**
     * Set by onMyRoutePlanCompleted when the exit dialog is showing while the window lacks focus.
     * onResume then dismisses the planning dialog once more and clears it. Saved as
     * "shouldCloseCalDialog".
     */
    private boolean isNavigating = false;
    private Dialog mProcessDialog;
    private boolean isRefreshing = false;

    /**
     * Creates a 5-second GDTimer with a NaviCheckTimerListener, keeping no reference to it, and
     * the 20-second locateTimer. Views and helpers do not exist until onCreate; isAutoRotate and
     * isCompassMode start true.
     */
    public Map() {
        new GDTimer(5000L, new NaviCheckTimerListener(this));
        locateTimer = new GDTimer(20000L, new MapLocateTimerListener(this));
        telephonyManager = null;
        phoneStateListener = new GDPhoneStateListener();
        currentState = 0;
        routeProgress = null;
        isNaviStarted = false;
        isResumed = false;
        savedState2 = null;
        poiExpandableView = null;
        poiAdapter = null;
        isPoiLoading = false;
        pendingState = null;
        arMode = false;
        isLaneShown = false;
        curAdminicode = 0;
        isAutoRotate = true;
        isCompassMode = true;
    }

    /**
     * Shows one alert from the safety data. Kinds 1–4 show the camera icon and add a trail point.
     * Kinds 26–42 show a speed-limit image chosen by speed; for example, kind 30 at 60 loads
     * SAFE_SPEED_60.png. Other kinds, and speeds not listed, change nothing, so the icons stay as
     * handleDogAlerts cleared them. All alerts in one pass share speedIcon, so the last limit
     * drawn is the one shown.
     */
    private void showSafetyCamera(int type, int speed, int lon,
            int lat) {
        // mark the camera position on the map
        if (type > 0 && type <= 4) {
            cameraIcon.setVisibility(View.VISIBLE);
            // Engine coordinates are turned into screen coordinates so the point matches what
            // drawTrailPoints paints in onMyDrawSomethingInMap.
            ScrCoordinate scr = new ScrCoordinate(new GaoCoordinate(lon, lat));
            mapOpera.addTrailPoint(scr.getCoordinateX(), scr.getCoordinateY());
        }

        // limits speed alert
        if (type >= 26 && type <= 42) {
            Bitmap bitmap;
            switch (speed) {
            case 5:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_5.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 10:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_10.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 15:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_15.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 20:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_20.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 25:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_25.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 30:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_30.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 35:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_35.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 40:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_40.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 45:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_45.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 50:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_50.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 55:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_55.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 60:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_60.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 65:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_65.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 70:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_70.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 75:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_75.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 80:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_80.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 85:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_85.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 90:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_90.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 95:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_95.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 100:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_100.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 105:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_105.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 110:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_110.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 115:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_115.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 120:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_120.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 125:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_125.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            case 130:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_130.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            // Every limit from 135 to 170 reuses the 135 image.
            case 135:
            case 140:
            case 145:
            case 150:
            case 155:
            case 160:
            case 165:
            case 170:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_135.png");
                speedIcon.setImageBitmap(bitmap);
                speedIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Spreads one navigation update over the screen; onMyNavigateRunning and onMyMockRunning call
     * it. Road text, remaining distance, speed and the city panel refresh on every call. Lanes,
     * safety alerts, prompts, signposts and the auto repaint run only when the engine sets
     * mNeedRedrawMap. MapOpera receives the update first so its drawing and AR data match the
     * widgets.
     */
    private void updateNavigateInfo(BaseNavigate.NavigateInfo navinfo) {
        mapOpera.setNaviInfo(navinfo);

        if (arMode) {
            mapOpera.updateArInfo();
        }

        // Kept for drawZoomBar in onMyDrawSomethingInZoom and saved as "nextDis".
        index = navinfo.mRoadNode.lNextDis;

        updateRoadInfo(navinfo.mRoadNode);

        updateRemainDistance(navinfo.mRoadNode);

        setSpeedText(navinfo.mSpeed);
        updateCityNamePanel();

        if (navinfo.mNeedRedrawMap != false) {
            // Only view mode 1 refreshes the view-switch icon here.
            if (mapOpera.getViewMode() == 1) {
                int viewMode = mapOpera.getViewMode();
                mapOpera.getCarAngle();

                updateViewModeIcon(viewMode);
            }

            // Hidden first and shown below only when the node has lane data, so a node without
            // szLane leaves no stale lanes.
            carLaneView.setVisibility(View.INVISIBLE);

            handleDogAlerts(navinfo.mDogObject);

            if (navinfo != null && navinfo.mRoadNode != null && navinfo.mRoadNode.szLane != null) {
                carLaneView.setVisibility(View.VISIBLE);

                // True while the map is zoomed out or the whole-route view is up; CarLaneView lays
                // itself out for that case.
                boolean fullView = (mapOpera.hasZoomOutState() ||  mapView.isWholeViewShown());

                int screenWidth  =  ZoomObject.getObject().getWidth();
                int screenHeight =  ZoomObject.getObject().getHeight();

                // The lane view sits under the action bar, so the bar's height is its top offset.
                // Without a bar, or when getActionBar returns null, the offset is 0.
                if ( AppConfig.useActionBar ) {
                    ActionBar bar = getActionBar();

                    if (bar != null) {
                        carLaneView.refreshViewHeight(bar.getHeight(), screenWidth, screenHeight);
                    }
                    else {
                        carLaneView.refreshViewHeight(0, screenWidth, screenHeight);
                    }
                }
                else {
                    carLaneView.refreshViewHeight(0, screenWidth, screenHeight);
                }

                carLaneView.refreshCarLaneInfo(navinfo, mapOpera.isPortrait(), fullView, true);
            }

            if (navinfo.mNaviSoundText != null) {
                // Sound type 99 plays the prompt with the first flag set; every other type plays
                // it with both flags false.
                if (navinfo.mRoadNode.cSoundType == 99) {
                    mapOpera.playTtsBytes(navinfo.mNaviSoundText, true, false);
                } else {
                    mapOpera.playTtsBytes(navinfo.mNaviSoundText, false, false);
                }
             }

            final GUIDEPOST[] guidePosts = navinfo.mGuidePost;

            // Signposts hide when none arrive, or when the map is zoomed out in landscape.
            // Otherwise the strip is made visible and fed the whole array.
            if (guidePosts != null) {
                if (mapOpera.hasZoomOutState() && ! mapOpera.isPortrait()) {
                    if ( ! highwayGuide.isHide()) {
                        highwayGuide.hide();
                    }
                }
                else {
                    if (highwayGuide.getVisibility() == View.INVISIBLE)
                        highwayGuide.setVisibility(View.VISIBLE);

                    if (highwayGuide.isHide()) {
                        highwayGuide.show();
                    }

                    highwayGuide.onGuidePostUpdate(guidePosts, guidePosts.length);
                }
            } else {
                if ( ! highwayGuide.isHide()) {
                    highwayGuide.hide();
                }
            }

            // No auto repaint in AR mode, where the AR view covers the map.
            if (isAutoZoom && ! arMode) {
                mapOpera.repaintMap(true);
            }
        }
    }

    /**
     * Rebuilds the alert display from a DogObject. Both icons and the camera trail are cleared
     * first; then each built-in and each user alert goes through showSafetyCamera, and at most one
     * built-in and one user alert are voiced. With alerts disabled in MapOpera everything stays
     * cleared. Called from updateNavigateInfo on redraw updates and from GPS updates while no
     * route is active.
     */
    private void handleDogAlerts(DogObject dogObj) {
        cameraIcon.setVisibility(View.GONE);
        speedIcon.setVisibility(View.GONE);

        mapOpera.clearTrail();

        if (mapOpera.isDogEnabled()) {
            ASESAFEDATA[] dogs = dogObj.getMapDogList();

            if (dogs != null && dogs.length != 0) {
                for (int i = 0; i < dogs.length; i++) {
                    ASESAFEDATA dog = dogs[i];
                    this.showSafetyCamera(dog.ucKind, dog.ucSpeed, dog.lCamXLon,
                            dog.lCamYLat);
                }
            }

            ASEUSERPOI[] userDogs = dogObj.getUserDogList();
            if (userDogs != null && userDogs.length != 0) {
                for (int i = 0; i < userDogs.length; i++) {

                    ASEUDHEAD dog = userDogs[i].stPH;
                    this.showSafetyCamera(dog.usType, dog.usSpeed, dog.lLon,
                            dog.lLat);
                }
            }

            ASESAFEDATA soundableDog = dogObj.getSoundableDog();

            // A voiced alert plays the tip sound when voice is on, then its text only if TTS
            // started and is idle, so an alert never interrupts speech already playing.
            if (soundableDog != null) {
                if (soundableDog.szSound != null) {
                    if (mapOpera.isVoiceEnabled()) {
                        mapOpera.playDogTip();
                    }

                    if (TtsService.isTTSSuccess()) {
                        if (!TtsService.getService().isPlaying()) {
                            mapOpera.playTtsBytes(soundableDog.szSound.buffer,
                                    false, false);
                        }
                    }
                }
            }

            // A fresh ASEUSERPOI is handed to getUserSoundableDog; a null result means no user
            // alert is voiced this time.
            ASEUSERPOI userPoi = new ASEUSERPOI();
            byte[] soundData = dogObj.getUserSoundableDog(userPoi);
            if (soundData != null) {
                if (mapOpera.isVoiceEnabled()) {
                    mapOpera.playDogTip();
                }

                if (TtsService.isTTSSuccess()) {
                    if (!TtsService.getService().isPlaying()) {
                        mapOpera.playTtsBytes(soundData, false, false);
                    }
                }
            }
        }
    }

    /**
     * The bar shows the distance travelled: route total minus the node's remaining distance. For
     * example, a 12000 m route with lRemainDis 4500 sets it to 7500. A null node leaves the bar
     * untouched.
     */
    private void updateRemainDistance(ROADNODE info) {
        if (info != null) {
            int lTotalDis = MapObject.getObject().getPathObject().getPathInfo().mPathInfo.lTotalDis;

            routeProgress.setCurDistance(lTotalDis - info.lRemainDis);
            routeProgress.setVisibility(View.VISIBLE);
            routeProgress.invalidate();
        }
    }

    /**
     * Returns true only when it reloaded, so callers set the ImageView only on a change. It
     * reloads when nothing is cached or when either the sound type or the _HMT choice differs from
     * the cached pair. Type 3 twice in a row loads once; type 3 with _HMT afterwards loads again.
     */
    private boolean refreshMapBitmap(int resId, boolean isDraw) {
        boolean needRefresh = true;
        if (arrowBitmap == null) {
            arrowBitmap = loadSouImage(resId, isDraw);
            this.cachedBitmapType = resId;
            this.cachedBitmapFlag = isDraw;
        } else if (resId != this.cachedBitmapType) {
            arrowBitmap = loadSouImage(resId, isDraw);
            this.cachedBitmapType = resId;
            this.cachedBitmapFlag = isDraw;
        } else if (isDraw != this.cachedBitmapFlag) {
            arrowBitmap = loadSouImage(resId, isDraw);
            this.cachedBitmapType = resId;
            this.cachedBitmapFlag = isDraw;
        } else {
            needRefresh = false;
        }
        return needRefresh;
    }

    /*
	 * 加载转向图片，flag 为 true 时加载 _HMT 版本
	 */
	private static Bitmap loadSouImage(int n, boolean flag) {
		// Example: n 12 loads dir/SOU12.PNG, or dir/SOU12_HMT.PNG when flag is true.
		return flag ?

		Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "dir/SOU" + n
				+ "_HMT.PNG") : Tool.loadImage(App.NAVIDATA
				+ App.ImageOnSDCard + "dir/SOU" + n + ".PNG");
	}

	/**
	 * Static hook for helper classes. It sets isNaviStarted to false, so onOptionsItemSelected
	 * accepts the next item.
	 */
	static void clearNaviStarted(Map map, boolean started) {
		map.isNaviStarted = false;
	}

    // 设置路况条数据信息
	private void updateRoadInfo(ROADNODE node) {
		// Fills the route bar from one node: next-cross distance, remaining distance, turn arrow
		// and next road name. The remaining text is split at its last "km" or "m" so only the
		// number is bold: "12.5km" becomes <b>12.5</b>km and "850m" becomes <b>850</b>m. A
		// negative distance formats to "", so the substring call throws inside the try and the
		// empty text is shown plain.
		nextCrossDistanceButton.setText(formatDistance(node.lNextDis));

		CharSequence temp=formatDistance(node.lRemainDis);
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

		restDistanceText.setText(temp);

		// Arrows exist only for sound types 0–99. The _HMT set is used when AppConfig.useHmtImages
		// is on, curAdminicode / 10000 is 81 or 82, and the type is 51–58. For example, code
		// 810000 with type 53 loads SOU53_HMT.PNG, while type 60 at the same code loads the plain
		// image.
		if (node.cSoundType >= 0 && node.cSoundType <= 99) {
			if ((AppConfig.useHmtImages)
					&& (curAdminicode / 10000 == 81 || curAdminicode / 10000 == 82)
					&& node.cSoundType >= 51 && node.cSoundType <= 58) {
				if (refreshMapBitmap(node.cSoundType, true))
					nextCrossDirImage.setImageBitmap(arrowBitmap);
			} else if (refreshMapBitmap(node.cSoundType, false))
				nextCrossDirImage.setImageBitmap(arrowBitmap);
		}
		nextRoadText.setText(Tool.getString(node.szNextName));
	}

    // 根据当前的配置情况来设置主题(横竖屏|白天夜间)
	private void applyTheme(boolean flag, boolean flag1) {
		// flag is portrait and flag1 is day mode, as every caller passes isPortrait() and
		// isDayMode(). Without an action bar, the road bar and next-cross backgrounds take the
		// matching portrait/landscape and day/night drawables, and the bar text is black by day
		// and white by night. With an action bar only the scale text follows the mode, and the
		// next-cross text turns green. The buttons, progress colours and guide widgets are then
		// re-themed with the same day flag.
		if (!AppConfig.useActionBar) {
			if (flag) {
				if (flag1) {
					titleLayout
							.setBackgroundResource(R.drawable.roadname_bar_port_day);
					nextCrossDistanceButton
							.setBackgroundResource(R.drawable.nextcrossdistance_port_day);
				} else {
					titleLayout
							.setBackgroundResource(R.drawable.roadname_bar_port_night);
					nextCrossDistanceButton
							.setBackgroundResource(R.drawable.nextcrossdistance_port_night);
				}
			} else if (flag1) {
				titleLayout
						.setBackgroundResource(R.drawable.roadname_bar_land_day);
				nextCrossDistanceButton
						.setBackgroundResource(R.drawable.nextcrossdistance_land_day);
			} else {
				titleLayout
						.setBackgroundResource(R.drawable.roadname_bar_land_night);
				nextCrossDistanceButton
						.setBackgroundResource(R.drawable.nextcrossdistance_land_night);
			}
		}
		if (flag1) {
			if (!AppConfig.useActionBar) {
				roadNameText.setTextColor(Color.BLACK);
				nextRoadText.setTextColor(Color.BLACK);
				restDistanceText.setTextColor(Color.BLACK);
				nextCrossDistanceButton.setTextColor(Color.BLACK);
				currentSpeedButton.setBackgroundResource(R.drawable.speed_day);
				currentSpeedButton.setTextColor(Color.BLACK);
			}
			scaleText.setTextColor(Color.BLACK);
		} else if (!AppConfig.useActionBar) {
			roadNameText.setTextColor(Color.WHITE);
			nextRoadText.setTextColor(Color.WHITE);
			restDistanceText.setTextColor(Color.WHITE);
			nextCrossDistanceButton.setTextColor(Color.WHITE);
			currentSpeedButton.setBackgroundResource(R.drawable.speed_night);
			currentSpeedButton.setTextColor(Color.WHITE);
			scaleText.setTextColor(Color.WHITE);
		} else
			scaleText.setTextColor(Color.WHITE);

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
		// The first palette is used only without an action bar in day mode; the action-bar layout
		// keeps the second palette by day and by night.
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
		// Example: "116.5,40," yields ["116.5", "40"], but "116.5,40" yields only ["116.5"]
		// because text after the last comma is dropped; "" gives an empty list. onStart reads two
		// values, so a query without the trailing comma fails at get(1) and ends in the error
		// toast of its catch.
		if (s != null) {
			ArrayList list = new ArrayList();
			int n;
			int l = s.length();
			int srcPos = 0;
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

    /**
     * Shows the fixed text "time out !" through showMessage.
     */
    static void notifyTimeout(Map map) {
		map.showMessage("time out !");
	}

    /**
     * flag true picks the day drawable.
     */
    private void setArButtonTheme(boolean flag) {
		if (flag)
			arButton.setBackgroundResource(R.drawable.ar_day);
		else
			arButton.setBackgroundResource(R.drawable.ar_night);
	}

    /**
     * With an action bar the unit is appended, so 60 shows "60km/h"; without it the button shows
     * "60".
     */
    private void setSpeedText(int n) {
		if (AppConfig.useActionBar)
			currentSpeedButton.setText(String.valueOf(n) + "km/h");
		else
			currentSpeedButton.setText(String.valueOf(n));
	}

    /**
     * With GPS off it asks to enable it through dialog 4. Otherwise it opens GPSInfo with a
     * "bundle" extra holding "satelliteCount" and an "info" GPSINFO, and pushes GPSInfo onto
     * HistoryStack so the screen is in the back history. Without a fix it sends a placeholder
     * record with zero position, speed and satellites, so the screen always finds an "info" entry.
     */
    static void showGpsInfo(Map map) {
		if (map.isGpsEnabled() == 0) {
			map.promptEnableGps();
		} else {
			Intent intent = new Intent(map, GPSInfo.class);
			Bundle bundle = new Bundle();
			if (map.mapOpera.isLocationStatus()) {
				bundle.putInt("satelliteCount", map.mapOpera.getSatelliteNum());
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
			HistoryStack.getObject().push(GPSInfo.class.getName());
		}
	}

    /**
     * flag true picks the day drawable.
     */
    private void setRtbButtonTheme(boolean flag) {
		if (flag)
			broadcastButton.setBackgroundResource(R.drawable.rtb_day);
		else
			broadcastButton.setBackgroundResource(R.drawable.rtb_night);
	}

    /**
     * Maps 0, 1 and 2 to dialogs 7, 8 and 9; other values do nothing. onOptionsItemSelected passes
     * 0 when MapOpera is not idle, 1 when it is idle without a route, and 2 when it is idle with
     * one.
     */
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

    /**
     * Needs an active route and at least one AR plugin; if either is missing a toast shows
     * instead. A session already in AR is left alone.
     */
    static void tryEnterArMode(Map map) {
		if (!MapOpera.hasActiveRoute()) {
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
	 * Linear search of cachedList by tag, returning the first match or null. It returns null, for
	 * example, for the contact tag when Yaho.config[31] is off. cachedList must already have been
	 * built in onCreate.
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

    /**
     * Checks run in order: English system language (1), expired authorisation (authState 2), then
     * the traffic plugin. Only when all three pass does MapOpera request traffic at the map
     * centre.
     */
    static void requestTrafficBroadcast(Map map) {
		if (App.getApp().getSystemLanguage() == 1) {
			App.getApp().showToast("No English Traffic Broadcast \uff01");
		} else if (AppConfig.authState == 2) {
			App.getApp().showToast(R.string.authExpired);
		} else if (map.mapOpera.getTrafficPluginCount() > 0) {
			map.mapOpera.requestTrafficAtCenter();
		} else {
			App.getApp()
					.showToast("\u7f3a\u5c11\u8def\u51b5\u64ad\u62a5\u7ec4\u4ef6, \u65e0\u6cd5\u5b8c\u6210\u64ad\u62a5");
		}
	}

    /**
     * Turns metres into text. From 100,000,000 up the text is fixed at "99999.0km". From 1000 up
     * it shows kilometres with at most one decimal (12345 gives "12.3km", 2000 gives "2km"). 0–999
     * stays in metres (850 gives "850m"), and a negative value returns "".
     */
    private static String formatDistance(int n) {
		String string = "";
		float temp = n;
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

    /**
     * A dialog shows at once only while a navigation task runs and this screen is on top or has
     * focus; removeDialog first makes onCreateDialog build it afresh. Otherwise its id is queued
     * once in pendingDialogs, and onWindowFocusChanged shows it when focus returns.
     */
    private void showOrQueueDialog(int n) {
		boolean navigating = mapOpera.isNaviTaskRunning();
		boolean isCurrentMap = getTopActivityClassName().equalsIgnoreCase(
				"com.autonavi.xmgd.navigator.toc.Map");
		boolean focus = hasWindowFocus();
		if (navigating && (isCurrentMap || focus)) {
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

    /**
     * Drops the route-choice dialog (id 3). If it was queued it is removed from pendingDialogs;
     * otherwise it is dismissed, ignoring the IllegalArgumentException thrown when this activity
     * never showed it. onNewIntent calls this before its actions so an old route choice does not
     * reappear over the new map state.
     */
    private void dismissQueuedDialog(int n) {
		if (pendingDialogs != null)
			if (!pendingDialogs.remove(new Integer(3)))
				try {
					dismissDialog(3);
				} catch (IllegalArgumentException _ex) {
				}
	}

	/**
	 * Rebuilds the disc menu from scratch each time it opens. With the map panned away from the
	 * car it offers the saving items plus home, company, end and start, adding "pass here" only
	 * with an active route. Centred on the car it offers the saving items, home and company only.
	 * The Yaho.config checks match those in onCreate, where the optional items are created, so no
	 * null item is added.
	 */
	static void showDiscMenu(Map map) {
		if (map.mapOpera.isCarOffCenter()) {
			if (!MapOpera.hasActiveRoute()) {
				map.discMenu.clearItems();
				map.discMenu.addItem(map.discItemFavorite);
				map.discMenu.addItem(map.discItemDisplay);
				if (Yaho.config[31]) {
					map.discMenu.addItem(map.discItemContact);
				}
				if (Yaho.config[5]) {
					map.discMenu.addItem(map.discItemShare);
				}
				if (Yaho.config[22]) {
					map.discMenu.addItem(map.discItemFeedback);
				}
				map.discMenu.addItem(map.discItemHome);
				map.discMenu.addItem(map.discItemCompany);
				map.discMenu.addItem(map.discItemEnd, true);
				map.discMenu.addItem(map.discItemStart);
				map.discMenu.refreshItemPos();
				map.discMenu.show();
			} else {
				map.discMenu.clearItems();
				map.discMenu.addItem(map.discItemFavorite);
				map.discMenu.addItem(map.discItemDisplay);
				if (Yaho.config[31]) {
					map.discMenu.addItem(map.discItemContact);
				}
				if (Yaho.config[5]) {
					map.discMenu.addItem(map.discItemShare);
				}
				if (Yaho.config[22]) {
					map.discMenu.addItem(map.discItemFeedback);
				}
				map.discMenu.addItem(map.discItemHome);
				map.discMenu.addItem(map.discItemCompany);
				map.discMenu.addItem(map.discItemPass);
				map.discMenu.addItem(map.discItemEnd, true);
				map.discMenu.addItem(map.discItemStart);
				map.discMenu.refreshItemPos();
				map.discMenu.show();
			}
		} else {
			map.discMenu.clearItems();
			map.discMenu.addItem(map.discItemFavorite);
			map.discMenu.addItem(map.discItemDisplay);
			if (Yaho.config[31]) {
				map.discMenu.addItem(map.discItemContact);
			}
			if (Yaho.config[5]) {
				map.discMenu.addItem(map.discItemShare);
			}
			if (Yaho.config[22]) {
				map.discMenu.addItem(map.discItemFeedback);
			}
			map.discMenu.addItem(map.discItemHome);
			map.discMenu.addItem(map.discItemCompany, true);
			map.discMenu.refreshItemPos();
			map.discMenu.show();
		}
	}

    /**
     * Replaces the map with the AR view: the view fills map_root, mapView is detached from its
     * parent, and the around timer starts. With an action bar, the bar is hidden and the menu
     * refreshed. exitArMode undoes each step. A second call while in AR does nothing.
     */
    final void enterArMode() {
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "enterARMode");
		}
		if (arMode)
			return;
		arView = mapOpera.getArView(this);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.map_root);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				-1, -1);
		relativelayout.addView(arView, param);
		ViewGroup contentView = (ViewGroup) (mapView.getParent());
		contentView.removeView(mapView);
		arMode = true;
		mapOpera.startAroundTimer();
		if (AppConfig.useActionBar) {
			getActionBar().hide();
			refreshOptionsMenu();
		}
	}

    /**
     * No effect with an action bar, where onCreate keeps the current-point button hidden.
     */
    private void setCurrentPointVisible(int n) {
		if (!AppConfig.useActionBar)
			currentPointButton.setVisibility(n);
	}

    /**
	 * 地图中心所在城市的数据提示面板
	 */
	private void updateCityNamePanel() {
		// Shows the panel naming the centre's city when existCityData returns 0 for the centre
		// (the value onOptionsItemSelected reports as no map data) and the admin code has a name;
		// otherwise hides it. Returns quietly when called before onCreate has built the panel.
		if (floatPanel == null || floatPanelTitle == null)
			return;

		GaoCoordinate gaocoord = new GaoCoordinate(0, 0);
		mapController.getMapCenter(gaocoord);
		int longtitude = gaocoord.getLongitude();
		int latitude = gaocoord.getLatitude();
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
				floatPanelTitle.setText(text);
				floatPanel.show(true);
				return;
			}
		}
		floatPanel.hide(true);
	}

    // 设置线路进度
	private void updateRouteProgress() {
		// Rebuilds the progress bar from the route: the total length plus markers for via points,
		// taken from nodes with sound types 86–89 into slots 0–3. Each marker sits at the total
		// minus that node's remaining distance. For a 20000 m route with type 86 at 15000 m
		// remaining and type 87 at 6000 m, markers fall at 5000 and 14000. Without route data
		// everything is zero, and progress always restarts at 0.
		NavigateStateHolder pathInfo = mapOpera.getPathInfo();
		if ((pathInfo == null || pathInfo.pathStatistic == null || pathInfo.roadNodes == null)) {
			routeProgress.setTotalDistance(0.0f);
			routeProgress.setMiddleDistances(null);
			routeProgress.setCurDistance((float) 0.0f);
		} else {
			int totalLength = pathInfo.pathStatistic.lTotalDis;
			int a[] = new int[]{-1, -1, -1, -1};
			int nummiddle = 0;
			int len = pathInfo.roadNodes.length;
			for (int i = 0; i < len; ++i) {
				if (pathInfo.roadNodes[i].cSoundType == 86) {
					a[0] = pathInfo.roadNodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.roadNodes[i].cSoundType == 87) {
					a[1] = pathInfo.roadNodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.roadNodes[i].cSoundType == 88) {
					a[2] = pathInfo.roadNodes[i].lRemainDis;
					nummiddle++;
				} else if (pathInfo.roadNodes[i].cSoundType == 89) {
					a[3] = pathInfo.roadNodes[i].lRemainDis;
					nummiddle++;
				}
			}
			float midDisArray[] = new float[nummiddle];
			for (int i = 0; i < nummiddle; i++) {
				midDisArray[i] = totalLength - a[i];
			}
			routeProgress.setTotalDistance(totalLength);
			routeProgress.setMiddleDistances(midDisArray);
			routeProgress.setCurDistance((float) 0.0f);
		}

	}

    /**
     * Returns 1 when the allowed location providers setting contains "gps", else 0; callers
     * compare the result with 0.
     */
    final int isGpsEnabled() {
		boolean flag = false;
		if (Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED).indexOf("gps") != -1)
			flag = true;
		else
			flag = false;
		return flag ? 1 : 0;
	}

    /**
     * Runs once, guarded by appExitedDone, which is also saved so a recreated screen does not
     * repeat it. The route is saved before MapOpera releases its resources. Then the voice panel,
     * loader observers, singleton services and plugins are released, notifications 0 and 1 are
     * cancelled, data updates are paused and released, and the activity finishes.
     */
    final void exitApp() {
		if (!appExitedDone) {
			appExitedDone = true;
			willFinish();
			mapOpera.saveRoute();
			mapOpera.releaseResources();
			voiceController.release();
			netPoiLoader.removeObserver(this);
			netPoiLoader.removeObserver(pageableListView);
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
				notificationManager.cancel(0);
				notificationManager.cancel(1);
			}
			if (DataUpdateManager.getInstance().isRunning()) {
				DataUpdateManager.getInstance().pause();
			}
			DataUpdateManager.getInstance().release();
			NetPoiDataLoaderHandler.destroy();
			NetAroundDataLoaderHandler.destroy();

			this.finish();// 结束
		}
	}

    /**
     * Looks through up to 10 running tasks and returns the top activity class of the first task
     * whose top activity belongs to this package, or "" when none does. Callers compare the result
     * with Map's class name to know whether this screen is in front.
     */
    private String getTopActivityClassName() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo info : runningTasks) {
			if (info.topActivity.getPackageName().equalsIgnoreCase(
					"com.autonavi.xmgd.navigator.toc"))
				return info.topActivity.getClassName();
		}
		return "";
	}

    /**
     * True when any network reports CONNECTED; false when the service or its list is missing.
     */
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

    /**
     * Puts mapView back at index 0 of map_root, under the other controls, after removing the AR
     * view. Does nothing outside AR.
     */
    public final void exitArMode() {
		if (!arMode)
			return;
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.map_root);
		relativelayout.removeView(arView);
		relativelayout.addView(mapView, 0);
		arMode = false;
		mapOpera.stopAroundTimer();
		if (AppConfig.useActionBar) {
			getActionBar().show();
			refreshOptionsMenu();
		}
	}

    /**
     * Modes 0, 1 and 2 get their day or night icon; any other mode keeps the current one. When the
     * view mode is punished the switch button is disabled and, with an action bar, the menu is
     * rebuilt; this method never re-enables the button.
     */
    public final void updateViewModeIcon(int viewMode) {
		if (viewMode == 0) {
			if (mapOpera.isDayMode())
				viewSwitchButton.setBackgroundResource(R.drawable.view_north_day);
			else
				viewSwitchButton.setBackgroundResource(R.drawable.view_north_night);

		}
		else if (viewMode == 1) {
			if (mapOpera.isDayMode())
				viewSwitchButton.setBackgroundResource(R.drawable.view_car_day);
			else
				viewSwitchButton.setBackgroundResource(R.drawable.view_car_night);
		}
		else if (viewMode == 2) {
			if (mapOpera.isDayMode())
				viewSwitchButton.setBackgroundResource(R.drawable.view_3d_day);
			else
				viewSwitchButton.setBackgroundResource(R.drawable.view_3d_night);
		}
		if(mapOpera.isViewModePunished()){
			viewSwitchButton.setEnabled(false);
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
		// Follows status changes reported through MapStatusManager. States 2 and 5 are handled
		// alike, as are 6 and 8. Leaving 2 or 5 calls showMapBack and leaving 10 calls
		// showCrossBack, unless the restored shouldDoShow flag is set. The search shortcut is
		// disabled in 2, 5 and 10 and enabled again on leaving them. The menu is refreshed after
		// every change.
		if (newState == 2
				|| newState == 5) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[Map] onMapStatusChanged new_ShowMap");
			}
			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				shortcutButton.setEnabled(false);
		}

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
				shortcutButton.setEnabled(true);

			// Going from 2 to 5, or back, calls showMapBack once more and keeps the search
			// shortcut disabled.
			if (newState == 2
					|| newState == 5) {
				mapOpera.showMapBack();
				if(currentShortcutResId == R.drawable.btn_search_shortcut)
					shortcutButton.setEnabled(false);
			}
		}

		if (newState == 10) {
			setCurrentPointVisible(View.INVISIBLE);
			if (!AppConfig.useActionBar) {
				indicateButton.show();
			}

			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				shortcutButton.setEnabled(false);
		}

		if (oldState == 10) {
			if (!shouldDoShowCrossBack) {
				mapOpera.showCrossBack();
				setCurrentPointVisible(View.VISIBLE);
				indicateButton.hide();
			}

			if(currentShortcutResId == R.drawable.btn_search_shortcut)
				shortcutButton.setEnabled(true);

			if (newState == 2
					|| newState == 5)
				if(currentShortcutResId == R.drawable.btn_search_shortcut)
					shortcutButton.setEnabled(false);
		}

		// Entering 6 or 8 shows the route panel and clears alert icons, signposts and guide info.
		// Coming there from 2, 5 or 10 with shouldDoShowCrossBack set hides the panel again.
		// Leaving 6 or 8 for any other state hides it.
		if (newState == 6
				|| newState == 8) {
			if (oldState == 6
					|| oldState == 8) {
				mapOpera.clearGuideInfo();
			}
			setBottomPanelVisible(true);
			cameraIcon.setVisibility(View.GONE);
			speedIcon.setVisibility(View.GONE);
			if(!highwayGuide.isHide())
				highwayGuide.hide();
			mapOpera.clearGuideInfo();

			if (oldState == 2
					|| oldState == 5
					|| oldState == 10) {
				if (shouldDoShowCrossBack) {
					setBottomPanelVisible(false);
				}
			}

		} else if (oldState == 6
				|| oldState == 8) {
			setBottomPanelVisible(false);
		}

		// Entering 8 starts the overview; leaving 8 ends it unless the new state is 6.
		if(newState == 8){
			mapOpera.onEnterOverview();
		}else if (oldState == 8 && newState != 6){
			mapOpera.onLeaveOverview();
		}

		refreshOptionsMenu();
	}

    /**
	 * 语音回调接口
	 **/
	@Override
	public final void onAction(ActionInfo info) {
		// Every action is reported as started and kept in voiceAction, but actions are handled
		// only in voice mode. Most cases finish the indicator at once. Actions 4 and 7 with a
		// saved target, and 5 with a POI, finish in onMyRoutePlanCompleted. Action 13 finishes in
		// onMyLocationUpdate or showPositionFailure once location has started.
		voiceController.updateIndicator().onActionStart(info);
		voiceAction = info;
		//处理语音相关操作
		if(isEnterVoiceMode){
			switch (info.actionType) {
			case 0:
				// Leaving voice mode clears the flag, which also gives back the menu items and
				// normal back-key handling.
				isEnterVoiceMode = false;
				if (AppConfig.useActionBar) {
					refreshOptionsMenu();
				}
				mapOpera.unfreezeMap();
				voiceController.updateIndicator().onActionFinish(info, true);
				break;

			case 1: {
				// Codes: 1 added, -1 favourites full, 2 already saved; anything else is a failure.
				// The raw code goes to the indicator.
				int favoriteResult = mapOpera.addFavoriteAtCenter();
				if(favoriteResult == 1)
					App.getApp().showToast(R.string.toast_addfavosuccess);
				else if(favoriteResult == -1)
					App.getApp().showToast(R.string.toast_favofull);
				else if(favoriteResult == 2)
					App.getApp().showToast(R.string.toast_addfavoexist);
				else
					App.getApp().showToast(R.string.toast_addfavofailure);
				voiceController.updateIndicator().onActionFinish(info, favoriteResult);
				break;
			}

			case 2: {
				// Codes: 0 added, 2 full, 3 repeated, 1 failed. Any other code shows no toast but
				// still reaches the indicator.
				int dspResult = mapOpera.addCenterPoiToFavorites();
				if(dspResult == 0)
					App.getApp().showToast(R.string.toast_adddspsuccess);
				else if(dspResult == 2)
					App.getApp().showToast(R.string.toast_dspfull);
				else if(dspResult == 3)
					App.getApp().showToast(R.string.toast_dsprepeat);
				else if(dspResult == 1)
					App.getApp().showToast(R.string.toast_adddspfailure);
				voiceController.updateIndicator().onActionFinish(info, dspResult);
				break;
			}

			case 3: {
				boolean result = mapOpera.canDeleteFavorite();
				if(result)
					App.getApp().showToast(R.string.toast_sethomesuccess);
				else
					App.getApp().showToast(R.string.toast_sethomefailure);
				voiceController.updateIndicator().onActionFinish(info, result);
				break;
			}

			case 4: {
				// A saved home becomes the selected POI and is sent through onNewIntent as
				// setDest; onMyRoutePlanCompleted reports the outcome. Without a saved home the
				// indicator finishes with 2.
				PoiStore addrHelper = new PoiStore();
				POI home = addrHelper.getHome();
				if(home == null){
					App.getApp().showToast(R.string.toast_sethomefirst);
					voiceController.updateIndicator().onActionFinish(info, 2);
				}else{
					SearchManager.getInstance().setSelectedPoi(home);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				break;
			}

			case 5:
				// Only a POI payload can become the destination; anything else finishes with
				// false.
				if(info.payload instanceof POI)
				{
					POI poi = (POI)info.payload;

					SearchManager.getInstance().setSelectedPoi(poi);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				else{
					voiceController.updateIndicator().onActionFinish(info, false);
				}
				break;

			case 6: {
				boolean setCompanyResult = mapOpera.canCollectFavorite();
				if(setCompanyResult)
					App.getApp().showToast(R.string.toast_setcompanysuccess);
				else
					App.getApp().showToast(R.string.toast_setcompanyfailure);
				voiceController.updateIndicator().onActionFinish(info, setCompanyResult);
				break;
			}

			case 7: {
				PoiStore addrHelper1 = new PoiStore();
				POI company = addrHelper1.getCompany();
				if(company == null){
					App.getApp().showToast(R.string.toast_setcompanyfirst);
					voiceController.updateIndicator().onActionFinish(info, 2);
				}else{
					SearchManager.getInstance().setSelectedPoi(company);
					Intent intent = new Intent();
					intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					onNewIntent(intent);
				}
				break;
			}

			case 8:
				// With real traffic already on, the action succeeds at once. Otherwise system
				// config key 7 is set to 1 and the indicator is not finished here.
				if(mapOpera.realTrafficOn)
					voiceController.updateIndicator().onActionFinish(info, true);
				else {
					GDSystemConfig systemConfigObj = new GDSystemConfig();
					systemConfigObj.putValue(7, 1);
				}
				break;
			case 9: {
				GDSystemConfig systemConfigObj = new GDSystemConfig();
				systemConfigObj.putValue(7, 0);
				voiceController.updateIndicator().onActionFinish(info, false);
				break;
			}
			case 10:
				// Zoom in. In view mode 2 the elevation is raised instead. The result of either
				// call is reported, and the zoom buttons refresh either way; a 2D zoom also
				// refreshes the road name and scale.
				if (mapOpera.getViewMode() == 2) {
					if (mapController.elevationUp()) {
						mapOpera.updateElevation(true);
						voiceController.updateIndicator().onActionFinish(info, true);
					} else
						voiceController.updateIndicator().onActionFinish(info, false);

					updateZoomButtons();
				} else {
					if (mapOpera.zoomInAndRefresh())
						voiceController.updateIndicator().onActionFinish(info, true);
					else
						voiceController.updateIndicator().onActionFinish(info, false);

					updateZoomButtons();
					updateRoadInfo();
					updateScaleLabel();
				}
				break;

			case 11:
				if (mapOpera.getViewMode() == 2) {
					if (mapController.elevationDown()) {
						mapOpera.updateElevation(true);
						voiceController.updateIndicator().onActionFinish(info, true);
					} else
						voiceController.updateIndicator().onActionFinish(info, false);

					updateZoomButtons();
				} else {
					if (mapOpera.zoomOutAndRefresh())
						voiceController.updateIndicator().onActionFinish(info, true);
					else
						voiceController.updateIndicator().onActionFinish(info, false);

					updateZoomButtons();
					updateRoadInfo();
					updateScaleLabel();
				}
				break;
			case 12:
				if (mapOpera.switchViewMode()) {
					updateZoomButtons();
					updateScaleLabel();
					voiceController.updateIndicator().onActionFinish(info, true);
				} else {
					voiceController.updateIndicator().onActionFinish(info, false);
				}
				break;
			case 13:
				// Locating. An existing fix reports success first, but the locating steps below
				// still run. The "positioning" toast shows and a network is required. With one,
				// the 20 s timer starts unless it is running and location starts; only an
				// immediate failure reports false here.
				if (mapOpera.isLocationStatus()) {
					App.getApp().showToast(
							Tool.getString(this, R.string.toast_networklocation));
					voiceController.updateIndicator().onActionFinish(info, true);
				}
				App.getApp().showToast(
						Tool.getString(this,R.string.toast_yourpositioning));
				if(!isNetworkConnected()){
					App.getApp().showToast(
							Tool.getString(this,R.string.toast_networkunavailable));
					voiceController.updateIndicator().onActionFinish(info, false);
				}else{
					if(locateTimer.getStatus() != 1){
						locateTimer.start(20000L);
					}
					if (!mapOpera.startLocation())
					{
						showPositionFailure("can't get position !");
						voiceController.updateIndicator().onActionFinish(info, false);
					}
				}
				break;
			case 14:
				if (mapOpera.isCompassOn()) {
					mapOpera.stopCompass();
					mapOpera.setCompassMode(false);
					voiceController.updateIndicator().onActionFinish(info, true);
				}
				else
					voiceController.updateIndicator().onActionFinish(info, true);
				break;

			case 15:
				if (!mapOpera.isCompassOn())
				{
					mapOpera.setCompassMode(true);
					voiceController.updateIndicator().onActionFinish(info, true);
				}
				else
					voiceController.updateIndicator().onActionFinish(info, true);
				break;

			case 16:
				exitApp();
				voiceController.updateIndicator().onActionFinish(info, true);
				break;
			// 31 and 32 lock and unlock the screen orientation.
			case 31:
				if (Tool.LOG) {
					Tool.LOG_I("middleware","[Map] doVoiceAction  map VoiceAcitonService.ACTION_LOCKSCREEN");
				}
				lockCurrentOrientation();
				voiceController.updateIndicator().onActionFinish(info, true);

				break;
			case 32:
				if (Tool.LOG) {
					Tool.LOG_I("middleware","[Map] doVoiceAction  map VoiceAcitonService.ACTION_UNLOCKSCREEN");
				}
				unlockCurrentOrientation();
				voiceController.updateIndicator().onActionFinish(info, true);
				break;
			case 33:
				// Before a voice session the compass state is remembered and the compass turned
				// off; action 34 turns it back on only if it was on before.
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
				// 35 and 36 freeze and unfreeze map drawing.
				mapOpera.freezeMap();
				break;
			case 36:
				mapOpera.unfreezeMap();
				break;
			default:
				break;
			}
		}
	}

    /**
     * Errors from the voice side are only shown as a toast.
     */
    @Override
	public final void onError(String msg) {
		App.getApp().showToast(msg);

	}

    /**
     * Results are added as a POI layer; the extras array holds 0 and the result image.
     */
    @Override
	public final void onFinish2(List result, Bitmap addImg) {
		Object[] objArray = new Object[2];
		objArray[0] = 0;
		objArray[1] = addImg;

		mapOpera.addPoiLayer((ArrayList)result, objArray);
	}

    /**
     * Detail entries replace the base ones: the base list's layer is removed before the detail
     * list is added with the image.
     */
    @Override
	public final void onData(List baseInfo, List detailInfo,
			Bitmap addImg) {
		Object[] objArray = new Object[2];
		objArray[0] = 0;
		objArray[1] = addImg;

		mapOpera.removePoiLayer((ArrayList)baseInfo);
		mapOpera.addPoiLayer((ArrayList)detailInfo, objArray);
	}

    /**
	 * 更新GPS图标，一共3种状态：未定位、定位中、已定位。
	 */
	public final void updateGpsButton(boolean b) {

		// GPS provider off shows the unlocated icon, provider on without a fix shows the locating
		// icon, and a fix shows the located icon. b true picks the day set.
		if (isGpsEnabled() == 0) {
			if (b)
				gpsButton.setBackgroundResource(R.drawable.gps_unlocated_day);
			else
				gpsButton.setBackgroundResource(R.drawable.gps_unlocated_night);
		} else if (!mapOpera.isLocationStatus()) {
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

    /**
     * isBtnPressed true picks the day drawables; applyTheme passes its day flag here.
     */
    public final void updateVoiceButton(boolean isVoiceEnabled,
										boolean isBtnPressed) {

		if (isVoiceEnabled) {
			if (isBtnPressed)
				voiceButton.setBackgroundResource(R.drawable.voice_enable_day);
			else
				voiceButton.setBackgroundResource(R.drawable.voice_enable_night);
		} else {
			if (isBtnPressed)
				voiceButton.setBackgroundResource(R.drawable.voice_disable_day);
			else
				voiceButton.setBackgroundResource(R.drawable.voice_disable_night);
		}
	}

    /**
     * Punished zoom disables both buttons. In view mode 2 the buttons follow the elevation limits;
     * otherwise they follow the zoom limits.
     */
    public final void updateZoomButtons() {
		if(mapOpera.isZoomPunished()){
			zoomButton.setPlusEnable(false);
			zoomButton.setSubEnable(false);
		}else if (mapOpera.getViewMode() == 2) {
			if (mapController.canElevationUp() == false) {
				zoomButton.setPlusEnable(false);
			} else {
				zoomButton.setPlusEnable(true);
			}

			if (mapController.canElevationDown() == false) {
				zoomButton.setSubEnable(false);
			} else {
				zoomButton.setSubEnable(true);
			}
		} else {
			if (mapController.canZoomIn() == false) {
				zoomButton.setPlusEnable(false);
			} else {
				zoomButton.setPlusEnable(true);
			}

			if (mapController.canZoomOut() == false) {
				zoomButton.setSubEnable(false);
			} else {
				zoomButton.setSubEnable(true);
			}
		}
	}

    /**
     * Public entry so helper classes can show a managed dialog by id.
     */
    public final void showDialogById(int id) {
		showDialog(id);
	}

    /**
     * Stops locateTimer unless it is already stopped (status 0), and finishes a pending voice
     * locate action (13) with false.
     */
    public final void showPositionFailure(final String information) {

		if (information == null)
			App.getApp().showToast(Tool.getString(this, R.string.toast_cannotposition));
		else
		{
			App.getApp().showToast(Tool.getString(this, R.string.toast_cannotposition) + "【" + information + "】");
		}

		if (locateTimer.getStatus() != 0) {
			locateTimer.stop();
		}

		if (isEnterVoiceMode && voiceAction != null
				&& voiceAction.actionType == 13) {

			voiceController.updateIndicator().onActionFinish(voiceAction, false);
		}
	}

    /**
	 * 设置除去地图外的其他信息的可见程度
	 **/
	public final void setBottomPanelVisible(boolean visible) {
		// Visible switches the bar to route mode: speed, next-cross distance, arrow, remaining
		// distance and the next road name show, and the current road name hides. Hidden reverses
		// this and also clears alert icons, lanes, signposts and MapOpera's guide views, so
		// guidance never stays on screen without a route.
		if (visible == true) {

			currentSpeedButton.setVisibility(View.VISIBLE);
			nextCrossDistanceButton.setVisibility(View.VISIBLE);
			nextCrossDirImage.setVisibility(View.VISIBLE);
			restDistanceText.setVisibility(View.VISIBLE);

			roadNameText.setVisibility(View.INVISIBLE);
			nextRoadText.setVisibility(View.VISIBLE);
			if (routeProgress != null) {
				routeProgress.setVisibility(View.VISIBLE);
			}

		} else {
			currentSpeedButton.setVisibility(View.INVISIBLE);
			nextCrossDistanceButton.setVisibility(View.GONE);
			nextCrossDirImage.setVisibility(View.INVISIBLE);
			cameraIcon.setVisibility(View.GONE);
			speedIcon.setVisibility(View.GONE);
			carLaneView.setVisibility(View.INVISIBLE);
			if(!highwayGuide.isHide())
				highwayGuide.hide();
			restDistanceText.setVisibility(View.GONE);

			roadNameText.setVisibility(View.VISIBLE);
			nextRoadText.setVisibility(View.INVISIBLE);

			mapOpera.hideGuideViews();
			mapOpera.clearGuideInfo();

			if (routeProgress != null) {
				routeProgress.setVisibility(View.INVISIBLE);
			}
		}
	}

    /**
     * Punished zoom shows the widest caption. Otherwise getScale() indexes distanceLabels, so it
     * must stay within 0–12.
     */
    public final void updateScaleLabel() {
		// 设置比例尺长度大小
		if(mapOpera.isZoomPunished()){
			scaleText.setText(distanceLabels[0]);
		}else{
			scaleText.setText(distanceLabels[mapOpera.getScale()]);
		}
	}

    /**
     * Shows the picked shortcut and disables it when it is the search shortcut and a route is
     * ready or a cross route is shown. The id is committed to preferences, and onCreate reads it
     * back on the next start.
     */
    @Override
	public final void onShortcutSelected(int resId) {
		currentShortcutResId = resId;
		shortcutButton.setImageDrawable(getResources().getDrawable(resId));

			if(currentShortcutResId == R.drawable.btn_search_shortcut) {
				if(MapOpera.isRouteReady())
					shortcutButton.setEnabled(false);
				else if(MapOpera.isCrossRoute())
					shortcutButton.setEnabled(false);
			}

		//保存当前快捷键资源Id
		if(AppConfig.preferences == null)
			AppConfig.preferences = getSharedPreferences("autonavi", MODE_PRIVATE);
		AppConfig.preferences.edit().putInt("SHORTCUT_RESOURCE_ID", currentShortcutResId).commit();
	}

    @Override
	public final void changeAroundInfoParam(Bundle data) {
	}

    /**
     * Draws attention to the no-data panel when it exists.
     */
    public final void shakeFloatPanel() {

		if (floatPanel != null) {
			floatPanel.shake();
		}
	}

    /**
     * Result of the external geo search started in onStart. Results fill the external list and
     * show dialog 13 unless it is already showing; a failure or an empty result shows a toast. The
     * searching dialog (11) is dismissed in every case, and the exception from a dialog that was
     * never shown is only logged.
     */
    @Override
	public final void dataLoaded(ArrayList poiList,boolean bRet, String info) {
		if(Tool.LOG){
			Tool.LOG_I("middleware", "[Map] dataLoaded");
		}
		if (!bRet) {
			App.getApp().showToast(
					Tool.getString(this,R.string.text_netpoifail));
		}else {
			if (poiList != null && poiList.size() != 0) {
				externalPois = (POI[]) poiList.toArray(new POI[poiList.size()]);
				externalPoiAdapter.setPoiArray(externalPois);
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

		try{
			this.dismissDialog(11);
		}catch(Exception e){
			if(Tool.LOG){
				Tool.LOG_E("middleware", "[Map] dataLoaded Exception = " + e.toString());
			}
		}
	}

    /**
     * Commands from the AR plugin. 0 leaves AR; 1 and 2 turn the compass on or off while in AR,
     * each followed by a repaint. Always returns false.
     */
    @Override
	public final boolean doCommand(int command) {
		switch (command) {
		case 0:
			if (this.arMode) {
				exitArMode();
			}
			break;

		case 1:
			if(this.arMode && !mapOpera.isCompassOn()){
				mapOpera.setCompassMode(true);
				mapOpera.repaintMap(false);
			}
			break;

		case 2:
			if(this.arMode && mapOpera.isCompassOn()){
				mapOpera.setCompassMode(false);
				mapOpera.repaintMap(false);
			}
			break;

		default:
			break;
		}

		return false;
	}

    /**
     * Refreshes only the current road name and the current-point button's extra info; the ROADNODE
     * overload fills the navigation bar.
     */
    public final void updateRoadInfo() {
		roadNameText.setText(mapOpera.getCurrentRoadName());
		currentPointButton.setExtraVisible(mapOpera.isExtraInfoVisible(), mapOpera.isDayMode());
	}

    /**
	 * 打开系统定位设置界面
	 */
	protected final boolean openLocationSettings() {
		// Returns false after a toast when no activity handles the location settings intent.
		Intent intent = null;
		boolean isOK = true;
		try {
			intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			App.getApp().showToast(R.string.toast_cannot_gpssetting);
			isOK = false;
		}
		return isOK;
	}

    /**
	 * 执行返回前的逻辑：回放/路线确认
	 */
	public final void goBack() {

		// Outside playback and route planning, this only stops the mock of a running calculation
		// and returns without setting backHandled.
		if (false == MapOpera.isPlaybackMode() && false == MapOpera.isRoutePlanMode()) {
			if (mapOpera.isRouteCalculating()) { // 是否进行算路
				mapOpera.stopMock();
			}
			return;
		}
		// Runs once per resume: backHandled is set at the end and cleared in onResume.
		if (backHandled) {
			return;
		}

		// Playback. backNavigating lets onResume return the map to the car. The target is the
		// class name on top of HistoryStack; an empty name only shows a toast, and an unknown
		// class only prints a stack trace.
		if (MapOpera.isPlaybackMode()) {// 如果是导航回放模式
			backNavigating = true;
			mapOpera.stopPlayback();
			try {
				String current = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (null == current || current.length() == 0) {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, Class.forName(current));
					startActivity(intent);
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (MapOpera.isRoutePlanMode()) {// 如果当前是路线规划界面，则携带数据跳回相应界面
			// Route planning. inRouteMode lets onResume restore the map buttons. The bundle keys
			// match those onOptionsItemSelected sends to RoutesManage, plus the current cross
			// index.
			inRouteMode = true;
			mapOpera.exitRoutePlan();
			try {
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasRoute", MapOpera.hasActiveRoute());// 是否计算过路线
				bundle.putBoolean("isMock", MapOpera.isRouteCalculating());
				bundle.putSerializable("pathInfo", pathInfo);
				bundle.putInt("currentIndex", mapOpera.getCrossIndex());

				String classStr = (String) HistoryStack.getObject()
						.getBackActivityName();

				// As in the playback branch, an empty name from the history stack shows a toast.
				if (null == classStr || classStr.length() == 0) {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				} else {
					Class<?> mClass = Class.forName(classStr);
					Intent intent = new Intent(this, mClass);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		backHandled = true;
	}

    /**
     * Camera requests always get Camera.PNG. Limits map as in showSafetyCamera: multiples of 5 up
     * to 130 have their own image, 135–170 share one, and anything else returns null, so callers
     * must allow a null bitmap.
     */
    @Override
	public final Bitmap getSppedIcon(boolean isCamera, int limitedSpeed) {
		Bitmap bp = null;
		if (isCamera) {
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/Camera.PNG");
			return bp;
		}
		switch (limitedSpeed) {
		case 5:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_5.png");
			break;
		case 10:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_10.png");
			break;
		case 15:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_15.png");
			break;
		case 20:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_20.png");
			break;
		case 25:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_25.png");
			break;
		case 30:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_30.png");
			break;
		case 35:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_35.png");
			break;
		case 40:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_40.png");
			break;
		case 45:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_45.png");
			break;
		case 50:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_50.png");
			break;
		case 55:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_55.png");
			break;
		case 60:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_60.png");
			break;
		case 65:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_65.png");
			break;
		case 70:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_70.png");
			break;
		case 75:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_75.png");
			break;
		case 80:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_80.png");
			break;
		case 85:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_85.png");
			break;
		case 90:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_90.png");
			break;
		case 95:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_95.png");
			break;
		case 100:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_100.png");
			break;
		case 105:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_105.png");
			break;
		case 110:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_110.png");
			break;
		case 115:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_115.png");
			break;
		case 120:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_120.png");
			break;
		case 125:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_125.png");
			break;
		case 130:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_130.png");
			break;
		case 135:
		case 140:
		case 145:
		case 150:
		case 155:
		case 160:
		case 165:
		case 170:
			bp = Tool.loadImage((App.NAVIDATA + App.ImageOnSDCard)
					+ "SafeIcon/SAFE_SPEED_135.png");
			break;

		default:
			break;
		}
		return bp;
	}

    /**
	 * 更新Options菜单。
	 * */
	public final void refreshOptionsMenu() {
		// Only the full version invalidates the menu, which makes onPrepareOptionsMenu run again;
		// otherwise nothing happens.
		if (AppConfig.isFullVersion) {
			invalidateOptionsMenu();
		}
	}

    /**
     * Enters voice mode. The flag hides the menu items in onPrepareOptionsMenu and routes the back
     * key to the voice panel, which is then shown. Called by onHold and by the action-bar home
     * item.
     */
    public final void markMenuDirty() {
		isEnterVoiceMode = true;
		if (AppConfig.isFullVersion) {
			refreshOptionsMenu();
		}
		voiceController.show();
	}

    /**
     * Handles the contact pick (request 5186). On OK the contact's text is shown and saved with
     * the current map centre as longitude and latitude strings. Other requests and results are
     * ignored.
     */
    @Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 5186) {
			if (resultCode == RESULT_OK) {
				ContactAccessor contactAccessor = ContactAccessor.getInstance();
				TextSource text = contactAccessor.getContactSource(getContentResolver(), data.getData());
				App.getApp().showToast(
						Tool.getString(this, R.string.toast_stowcontact)
								+ text.getText());
				GaoCoordinate mapCenter = new GaoCoordinate(0, 0);
				mapController.getMapCenter(mapCenter);
				ContactsTool contactsTool = ContactsTool.getInstance();
				contactsTool.save(getContentResolver(), text.getText(),
						String.valueOf(mapCenter.getLongitude()),
						String.valueOf(mapCenter.getLatitude()));
			}
		}
	}

    /**
     * Builds the screen in a fixed order: restore saved fields, create MapOpera from the
     * controller and view, restore the route snapshot and layers, bind widgets, menus, the float
     * panel, voice panel and POI lists, then register the phone listener and gestures. It returns
     * before all of this when beKilledByProgress is set, when the App failed to start, or for the
     * external launch checked below, leaving mapOpera and the views null.
     */
    @Override
  public final void onCreate(Bundle bundle) {
    if (Tool.LOG) {
      Tool.LOG_I("middleware", "[Map]  Map onCreate");
    }
    super.onCreate(bundle);
    if (Tool.LOG) {
      Tool.LOG_I("middleware", "[map]onCreate  mBeKilledByProgress=" + beKilledByProgress);
    }
    if (beKilledByProgress) {
      return;
    }
    AppConfig.getInstance();
    AppConfig.mapActivityCreated = true;
    // onStart and onResume also stop early when App.instance is null, so they do not touch the
    // unbuilt views.
    if (App.instance == null || !App.getApp().hasCreateSuccess()) {
      if (Tool.LOG) {
        Tool.LOG_I("middleware", "[Map] onCreate App.instance == null");
      }
      return;
    }
    Intent intent = getIntent();
    // An external action launched with flags equal to 269484032 stops here, before any layout is
    // set.
    if (intent != null && intent.getAction() != null && AppConfig.isExternal(intent.getAction())
        && intent.getFlags() == 269484032) {
      return;
    }
    // Window features and the theme must be set before setContentView.
    if (AppConfig.useActionBar) {
      requestWindowFeature(9);
      setTheme(android.R.style.Theme_Holo);
    }
    setContentView(R.layout.map);

    // State saved by onSaveInstanceState
    if (bundle != null) {
      // Keys mirror onSaveInstanceState. "shouldDoShowMapBack" and "shouldDoShowCrossBack" hold
      // what backNavigating and inRouteMode were when the state was saved.
      firstStartApp = bundle.getBoolean("firstStartApp");
      firstLocation = bundle.getBoolean("firstLocation");
      calLastRoute = bundle.getBoolean("calLastRoute");
      firstStartLocation = bundle.getBoolean("firstStartLocation");
      showSimulateEndDlg = bundle.getBoolean("showSimulateEndDlg");
      shouldDoShowMapBack = bundle.getBoolean("shouldDoShowMapBack");
      shouldDoShowCrossBack = bundle.getBoolean("shouldDoShowCrossBack");
      isNeedRestartNavigator = bundle.getBoolean("isNeedRestartNavigator");
      isExternalListShowing = bundle.getBoolean("isExternalListShowing");
      appExitedDone = bundle.getBoolean("appExitedDone");
      pendingDialogs = bundle.getIntegerArrayList("mPendingDialogs");
      currentShortcutResId = bundle.getInt("mCurrentShortcutResId");
      boolean locateTimerRun = bundle.getBoolean("locateTimerRun");
      oldAdmin = bundle.getInt("oldAdmin");
      lastLocateTime = bundle.getLong("lastLocateTime");
      lastUnLocateTime = bundle.getLong("lastUnLocateTime");
      isEnterVoiceMode = bundle.getBoolean("isEnterVoiceMode");
      voiceAction = (ActionInfo) bundle.getSerializable("mVoiceAction");
      voiceBundle = bundle.getBundle("mVoiceBundle");
      firstNetLocation = bundle.getBoolean("firstNetLocation");
      externalPois = (POI[]) bundle.getSerializable("externalPoiList");
      shouldEnterArMode = bundle.getBoolean("shouldEnterARMode");
      isPoiLoading = bundle.getBoolean("poiHandlerLoading");
      curAdminicode = bundle.getInt("curAdminicode");
      mapOperaParam = bundle.getBundle("mMapOperaParam");
      nextDistance = bundle.getInt("nextDis");
      pathInfo = (NavigateStateHolder) bundle.getSerializable("sPathInfo");
      // A timer that was running restarts with the full 20 seconds.
      if (locateTimerRun) {
        locateTimer.start(20000L);
      }
      shouldCloseCalDialog = bundle.getBoolean("shouldCloseCalDialog");
      hasExternalCall = bundle.getBoolean("hasExternalCall");
    }

    // State kept across a configuration change
    UiActivity.UiObject lastNonConfigurationInstance = (UiActivity.UiObject) getLastNonConfigurationInstance();
    // Applied after the bundle, so values retained across a configuration change win.
    if (lastNonConfigurationInstance != null) {
      Bundle object = (Bundle) lastNonConfigurationInstance.getObject(Map.class);
      firstStartApp = object.getBoolean("firstStartApp");
      firstLocation = object.getBoolean("firstLocation");
      calLastRoute = object.getBoolean("calLastRoute");
      firstStartLocation = object.getBoolean("firstStartLocation");
      showSimulateEndDlg = object.getBoolean("showSimulateEndDlg");
      shouldDoShowMapBack = object.getBoolean("shouldDoShowMapBack");
      shouldDoShowCrossBack = object.getBoolean("shouldDoShowCrossBack");
      isNeedRestartNavigator = object.getBoolean("isNeedRestartNavigator");
      isExternalListShowing = object.getBoolean("isExternalListShowing");
      appExitedDone = object.getBoolean("appExitedDone");
      pendingDialogs = object.getIntegerArrayList("mPendingDialogs");
      currentShortcutResId = object.getInt("mCurrentShortcutResId");
      boolean locateTimerRun = object.getBoolean("locateTimerRun");
      oldAdmin = object.getInt("oldAdmin");
      lastLocateTime = object.getLong("lastLocateTime");
      lastUnLocateTime = object.getLong("lastUnLocateTime");
      isEnterVoiceMode = object.getBoolean("isEnterVoiceMode");
      voiceAction = (ActionInfo) object.getSerializable("mVoiceAction");
      voiceBundle = object.getBundle("mVoiceBundle");
      firstNetLocation = object.getBoolean("firstNetLocation");
      externalPois = (POI[]) object.getSerializable("externalPoiList");
      shouldEnterArMode = object.getBoolean("shouldEnterARMode");
      isPoiLoading = object.getBoolean("poiHandlerLoading");
      curAdminicode = object.getInt("curAdminicode");
      mapOperaParam = bundle.getBundle("mMapOperaParam");
      nextDistance = bundle.getInt("nextDis");
      pathInfo = (NavigateStateHolder) bundle.getSerializable("sPathInfo");
      if (locateTimerRun) {
        locateTimer.start(20000L);
      }
      shouldCloseCalDialog = object.getBoolean("shouldCloseCalDialog");
      hasExternalCall = object.getBoolean("hasExternalCall");
    }
    if (Tool.LOG) {
      Tool.LOG_I("middleware", "[Map] onCreate shouldCloseCalDialog " + shouldCloseCalDialog);
    }
    if (AppConfig.preferences == null) {
      AppConfig.preferences = getSharedPreferences("autonavi", 0);
    }
    // The preference overrides any restored shortcut id; 0 means nothing has been saved yet.
    currentShortcutResId = AppConfig.preferences.getInt("SHORTCUT_RESOURCE_ID", 0);
    // One-time start-up when the app was not started by a developer call: directories, the data
    // updater, HTTP and search singletons, and Map pushed as the base of HistoryStack.
    if (!App.getApp().isDeveloperCall() && firstStartApp) {
      if (Tool.LOG) {
        Tool.LOG_I("middleware", "[Map]  doWhileNotDeveloperInit");
      }
      AppConfig.getInstance();
      AppConfig.prepareDirs();
      DataUpdateManager.getInstance()
          .init(AppConfig.sysCode, AppConfig.serviceUrl, App.ImageOnSDCard, App.NAVIDATA);
      HTTPService.getService();
      SearchManager.getInstance();
      HistoryStack.getObject().push(Map.class.getName());
    }
    MapLayerManager.getInstance().setCallback(this);
    mapView = (MapView) findViewById(R.id.mapview);
    mapView.setZoomButtonUsed(0);
    mapView.setViewSwitchButtonUsed(0);
    mapView.setZoomCrossUsed(2);
    mapView.setCloseZoomCrossByClick(true);
    mapView.setSimpleMapParam(0, 0, 0, 0, 0, 0);
    mapController = getMapController();
    mapController.setParam(0, 1);
    mapController.setParam(3, 1);
    mapController.setParam(1, 1);
    mapController.setParam(2, 1);
    mapController.setParam(4, 1);
    mapController.setParam(5, 1);
    mapController.setParam(6, 1);
    mapController.setParam(7, 1);
    // MapOpera needs mapController and mapView, so it is built only after both exist and its saved
    // state is restored at once.
    mapOpera = new MapOpera(this, mapController, mapView);
    if (mapOperaParam != null) {
      mapOpera.restoreState(mapOperaParam);
    }
    // A first start begins with an empty route snapshot. Otherwise the snapshot comes from the
    // retained instance or, failing that, the saved bundle.
    if (firstStartApp) {
      pathInfo = new NavigateStateHolder();
      pathInfo.startPoi = null;
      pathInfo.endPoi = null;
      pathInfo.pointNames = null;
    } else {
      UiActivity.UiObject lastInstance = (UiActivity.UiObject) getLastNonConfigurationInstance();
      if (lastInstance != null) {
        pathInfo = (NavigateStateHolder) ((Bundle) lastInstance.getObject(Map.class)).getSerializable("sPathInfo");
      }
      if (pathInfo == null) {
        pathInfo = (NavigateStateHolder) bundle.getSerializable("sPathInfo");
      }
    }
    // A first start also writes 0 to system config key 7 and hands MapLayerManager the centre's
    // coordinates, admin code, road name and area name to restore layers.
    if (firstStartApp) {
      GDSystemConfig config = new GDSystemConfig();
      config.putValue(7, 0);
      GaoCoordinate coordinate = new GaoCoordinate(0, 0);
      mapController.getMapCenter(coordinate);
      int mapCenterAdmincode = MapObject.getObject().getMapCenterAdmincode();
      String fullName = PoiController.getFullName(mapCenterAdmincode, 0);
      String currentRoadName = MapObject.getObject().getCurrentRoadName();
      Bundle mapInfo = new Bundle();
      mapInfo.putInt("map_lon", coordinate.getLongitude());
      mapInfo.putInt("map_lat", coordinate.getLatitude());
      mapInfo.putInt("map_admincode", mapCenterAdmincode);
      mapInfo.putString("map_raodname", currentRoadName);
      mapInfo.putString("map_areaname", fullName);
      MapLayerManager.getInstance().restoreLayers(mapInfo);
    }
    if (firstStartApp) {
      AppConfig.getInstance().setInitialized(true);
    }
    netPoiLoader = NetPoiDataLoaderHandler.getInstance(7002);
    MapStatusManager.getInstance().addListener(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View actionBarView;
    if (AppConfig.useActionBar) {
      actionBarView = inflater.inflate(R.layout.map_actionbar, null);
      ActionBar actionBar = getActionBar();
      actionBar.setCustomView(actionBarView);
      actionBar.setDisplayOptions(19);
      if (AppConfig.sdkVersion >= 14) {
        actionBar.setDisplayOptions(18);
        actionBar.setIcon(R.drawable.fd_voice_button);
      }
      actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
      if (AppConfig.sdkVersion >= 14) {
        actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
      }
    } else {
      actionBarView = null;
    }
    // Showing and dismissing at once makes the dialog create its content before the listener and
    // shortcuts are set.
    shortcutDialog = new ShortcutDialog(this, R.style.theme_shortcut_widget, R.layout.shortcuts_box);
    shortcutDialog.show();
    shortcutDialog.dismiss();
    shortcutDialog.setListener(this);
    ShortcutRegistry.getInstance()
        .register(R.drawable.btn_wholeview_shortcut, R.string.avoid_shortcut, WholeViewAction.class);
    shortcutDialog.loadShortcuts();
    if (AppConfig.useActionBar) {
      shortcutButton = (ImageButton) actionBarView.findViewById(R.id.btnShortcut);
    } else {
      shortcutButton = (ImageButton) findViewById(R.id.btnShortcut);
    }
    shortcutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shortcutbuttonshape));
    // Without a saved choice, the whole-view shortcut becomes the default.
    if (currentShortcutResId == 0) {
      shortcutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_wholeview_shortcut));
      currentShortcutResId = R.drawable.btn_wholeview_shortcut;
    } else {
      shortcutButton.setImageDrawable(getResources().getDrawable(currentShortcutResId));
    }
    // The search shortcut starts disabled when a route is busy or ready.
    if (currentShortcutResId == R.drawable.btn_search_shortcut) {
      if (!MapOpera.isRouteBusy()) {
        if (MapOpera.isRouteReady()) {
          shortcutButton.setEnabled(false);
        }
      } else {
        shortcutButton.setEnabled(false);
      }
    }
    // Without an action bar the button always becomes the voice shortcut, replacing the chosen
    // one. With an action bar it launches plugins but is hidden.
    if (!AppConfig.useActionBar) {
      shortcutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_voice_shortcut));
      currentShortcutResId = R.drawable.btn_voice_shortcut;
      shortcutButton.setOnClickListener(new VoiceShortcutClickListener(this));
    } else {
      shortcutButton.setOnClickListener(new PluginLaunchClickListener(this));
    }
    if (!AppConfig.useActionBar) {
      shortcutButton.setVisibility(0);
    } else {
      shortcutButton.setVisibility(8);
    }
    if (!AppConfig.useActionBar) {
      titleLayout = (RelativeLayout) findViewById(R.id.map_title);
    }
    if (AppConfig.useActionBar) {
      roadNameText = (GDScrollText) actionBarView.findViewById(R.id.roadname);
      roadNameText.setTextColor(-1);
    } else {
      roadNameText = (GDScrollText) findViewById(R.id.roadname);
    }
    roadNameText.setFocusable(false);
    roadNameText.setTextSize(getResources().getDimension(R.dimen.map_roadname_textsize));
    roadNameText.setText(mapOpera.getCurrentRoadName());
    roadNameText.setOnClickListener(new NoOpClickListener(this));
    if (AppConfig.useActionBar) {
      nextRoadText = (GDScrollText) actionBarView.findViewById(R.id.nextCrossName);
      nextRoadText.setTextColor(-1);
    } else {
      nextRoadText = (GDScrollText) findViewById(R.id.nextCrossName);
    }
    nextRoadText.setTextSize(getResources().getDimension(R.dimen.map_roadname_textsize));
    nextRoadText.setOnClickListener(new NoOpViewClickListener(this));
    if (AppConfig.useActionBar) {
      restDistanceText = (TextView) actionBarView.findViewById(R.id.restDistance);
      restDistanceText.setTextColor(-1);
    } else {
      restDistanceText = (TextView) findViewById(R.id.restDistance);
    }
    if (!AppConfig.useActionBar) {
      restDistanceText.setTextSize(28.0F);
    }
    restDistanceText.setGravity(17);
    // Label with fixed text, created hidden.
    testVersionText = (TextView) findViewById(R.id.testStringView);
    testVersionText.setText("\u6d4b\u8bd5\u7248\u672c,\u4e25\u7981\u9500\u552e!");
    testVersionText.setVisibility(4);
    gpsButton = (GDImageButton) findViewById(R.id.btnGPSStatus);
    gpsButton.setFocusable(false);
    updateGpsButton(!mapOpera.isDayMode());
    gpsButton.setOnClickListener(new GpsStatusClickListener(this));
    arButton = (GDImageButton) findViewById(R.id.btnARSwitch);
    arButton.setFocusable(false);
    setArButtonTheme(!mapOpera.isDayMode());
    arButton.setOnClickListener(new ArSwitchClickListener(this));
    // The AR and GPS buttons share one slot; the AR-plugin-loaded flag picks which one is shown.
    if (AppConfig.arPluginLoaded) {
      gpsButton.setVisibility(4);
      arButton.setVisibility(0);
    } else {
      gpsButton.setVisibility(0);
      arButton.setVisibility(4);
    }
    broadcastButton = (GDImageButton) findViewById(R.id.btnRTBroadcast);
    setRtbButtonTheme(!mapOpera.isDayMode());
    broadcastButton.setOnClickListener(new BroadcastClickListener(this));
    scaleText = (TextView) findViewById(R.id.scale_text);
    updateScaleLabel();
    voiceButton = (GDImageButton) findViewById(R.id.btnVoice);
    updateVoiceButton(mapOpera.isVoiceEnabled(), !mapOpera.isDayMode());
    voiceButton.setOnClickListener(new MapToggleClickListener(this));
    zoomButton = (GDZoomButton) findViewById(R.id.zoomButton);
    zoomButton.setFocusable(false);
    zoomButton.onChanged(!mapOpera.isDayMode());
    updateZoomButtons();
    zoomButton.setIZBClickListener(new MapZoomClickListener(this));
    // The mock GPS button is wired but hidden.
    Button mockGpsButton = (Button) findViewById(R.id.MockGpsButton);
    mockGpsButton.setOnClickListener(new MockGpsClickListener(this));
    mockGpsButton.setVisibility(4);
    currentPointButton = (GDCurrentPointButtonEx) findViewById(R.id.currentPoint);
    setCurrentPointVisible(0);
    currentPointButton.setFocusable(false);
    currentPointButton.setICPClickListener(new CurrentPointClickListener(this));
    // Hidden while a route is ready, when the indicate buttons take its place.
    if (MapOpera.isRouteReady()) {
      setCurrentPointVisible(4);
    } else {
      setCurrentPointVisible(0);
    }

    // Menu shown for the current point
    cachedList = new ArrayList<>();
    // Each item is tagged with its title's string id so findMenuItemByTag can find it for dialogs
    // 7–9.
    GDMenuItem endItem = new MapActionMenuItem(this, getString(R.string.list_tohere));
    endItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/end_point.png"));
    endItem.setTag(R.string.list_tohere);
    cachedList.add(endItem);
    GDMenuItem passItem = new SetMidPointMenuItem(this, getString(R.string.list_passhere));
    passItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/middle_point.png"));
    passItem.setTag(R.string.list_passhere);
    cachedList.add(passItem);
    GDMenuItem startItem = new SetStartPointMenuItem(this, getString(R.string.list_fromhere));
    startItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/start_point.png"));
    startItem.setTag(R.string.list_fromhere);
    cachedList.add(startItem);
    GDMenuItem favoriteItem = new AddFavoriteMenuItem(this, getString(R.string.list_stowfavorite));
    favoriteItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/favo_point.png"));
    favoriteItem.setTag(R.string.list_stowfavorite);
    cachedList.add(favoriteItem);
    GDMenuItem displayItem = new AddDisplayMenuItem(this, getString(R.string.list_stowdsp));
    displayItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/dsp_point.png"));
    displayItem.setTag(R.string.list_stowdsp);
    cachedList.add(displayItem);
    if (Yaho.config[31]) {
      GDMenuItem contactItem = new PickerActivityMenuItem(this, getString(R.string.list_stowcontact));
      contactItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/contact.png"));
      contactItem.setTag(R.string.list_stowcontact);
      cachedList.add(contactItem);
    }
    GDMenuItem homeItem = new SetHomeMenuItem(this, getString(R.string.list_sethome));
    homeItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/home_point.png"));
    homeItem.setTag(R.string.list_sethome);
    cachedList.add(homeItem);
    GDMenuItem companyItem = new SetCompanyMenuItem(this, getString(R.string.list_setcompany));
    companyItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/company_point.png"));
    companyItem.setTag(R.string.list_setcompany);
    cachedList.add(companyItem);
    if (Yaho.config[5]) {
      GDMenuItem shareItem = new ShareMenuItem(this, getString(R.string.list_sharePoi));
      shareItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/share.png"));
      // The share item is tagged list_sendSMS rather than its title id, because that is the tag
      // the dialog builders look up.
      shareItem.setTag(R.string.list_sendSMS);
      cachedList.add(shareItem);
    }
    if (Yaho.config[22]) {
      GDMenuItem feedbackItem = new DataFeedbackMenuItem(this, getString(R.string.list_datafeedback));
      feedbackItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/feedback.png"));
      feedbackItem.setTag(R.string.list_datafeedback);
      cachedList.add(feedbackItem);
    }
    if (AppConfig.useActionBar) {
      currentPointButton.setVisibility(4);
    }
    indicateButton = (GDIndicateButton) findViewById(R.id.indicateButton);
    indicateButton.setFocusable(true);
    indicateButton.onChanged(!mapOpera.isDayMode());
    // Prior and next start disabled when there is no cross on that side.
    if (!mapOpera.hasPrevCross()) {
      indicateButton.setPriorEnable(false);
    }
    if (!mapOpera.hasNextCross()) {
      indicateButton.setNextEnable(false);
    }
    indicateButton.setIIBClickListener(new IndicateButtonListener(this));
    if (MapOpera.isRouteReady()) {
      indicateButton.show();
    } else {
      indicateButton.hide();
    }
    if (AppConfig.useActionBar) {
      indicateButton.setVisibility(4);
    }
    currentSpeedButton = (Button) findViewById(R.id.currentSpeed);
    currentSpeedButton.setGravity(16);
    currentSpeedButton.setTypeface(Typeface.DEFAULT_BOLD);
    if (AppConfig.useActionBar) {
      currentSpeedButton.setBackgroundDrawable(null);
    }
    currentSpeedButton.setFocusable(false);
    setSpeedText(0);

    // Disc menu items
    discItemEnd = new DiscMenuItem(getString(R.string.list_tohere));
    discItemEnd.setOnClickedListener(new ToHereDiscListener(this));
    discItemEnd.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/end_point.png"));
    discItemPass = new DiscMenuItem(getString(R.string.list_passhere));
    discItemPass.setOnClickedListener(new PassHereDiscListener(this));
    discItemPass.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/middle_point.png"));
    discItemStart = new DiscMenuItem(getString(R.string.list_fromhere));
    discItemStart.setOnClickedListener(new FromHereDiscListener(this));
    discItemStart.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/start_point.png"));
    discItemFavorite = new DiscMenuItem(getString(R.string.list_stowfavorite));
    discItemFavorite.setOnClickedListener(new FavoriteDiscListener(this));
    discItemFavorite.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/favo_point.png"));
    discItemDisplay = new DiscMenuItem(getString(R.string.list_stowdsp));
    discItemDisplay.setOnClickedListener(new DspDiscListener(this));
    discItemDisplay.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/dsp_point.png"));
    // Created only under the same flags that showDiscMenu checks before adding these items.
    if (Yaho.config[31]) {
      discItemContact = new DiscMenuItem(getString(R.string.list_stowcontact));
      discItemContact.setOnClickedListener(new ContactDiscListener(this));
      discItemContact.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/contact.png"));
    }
    discItemHome = new DiscMenuItem(getString(R.string.list_sethome));
    discItemHome.setOnClickedListener(new HomeDiscListener(this));
    discItemHome.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/home_point.png"));
    discItemCompany = new DiscMenuItem(getString(R.string.list_setcompany));
    discItemCompany.setOnClickedListener(new CompanyDiscListener(this));
    discItemCompany.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/company_point.png"));
    if (Yaho.config[5]) {
      discItemShare = new DiscMenuItem(getString(R.string.list_sharePoi));
      discItemShare.setOnClickedListener(new SharePoiDiscListener(this));
      discItemShare.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/share.png"));
    }
    if (Yaho.config[22]) {
      discItemFeedback = new DiscMenuItem(getString(R.string.list_datafeedback));
      discItemFeedback.setOnClickedListener(new FeedbackDiscListener(this));
      discItemFeedback.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/feedback.png"));
    }
    discMenu = (DiscMenu) findViewById(R.id.discMenu);
    discMenu.setDiscRadius(getResources().getInteger(R.integer.map_currentmenu_radius));
    discMenu.hide();
    // Hidden until onMyDrawCarInMap shows it with the disc menu enabled.
    moveIndicateButton = (ImageButton) findViewById(R.id.btnMoveIndicate);
    moveIndicateButton.setOnClickListener(new MoveIndicateClickListener(this));
    moveIndicateButton.setVisibility(4);
    nextCrossDistanceButton = (Button) findViewById(R.id.nextCrossDistanceView);
    nextCrossDistanceButton.setFocusable(false);
    nextCrossDistanceButton.setFocusableInTouchMode(false);
    if (AppConfig.useActionBar) {
      nextCrossDistanceButton.setBackgroundResource(R.drawable.nextcrossdistance);
    }
    nextCrossDistanceButton.setOnClickListener(new NextCrossClickListener(this));
    nextCrossDirImage = (ImageView) findViewById(R.id.nextCrossDirImageView);
    nextCrossDirImage.setFocusable(false);
    viewSwitchButton = (GDImageButton) findViewById(R.id.btnViewSwitch);
    viewSwitchButton.setFocusable(false);
    viewSwitchButton.setOnClickListener(new ViewSwitchClickListener(this));
    speedIcon = (ImageView) findViewById(R.id.speedIcon);
    speedIcon.setVisibility(8);
    cameraIcon = (ImageView) findViewById(R.id.cameraIcon);
    Bitmap cameraBitmap = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/Camera.PNG");
    cameraIcon.setImageBitmap(cameraBitmap);
    cameraIcon.setVisibility(8);
    carLaneView = (CarLaneView) findViewById(R.id.carLaneView);
    carLaneView.setVisibility(4);
    highwayGuide = (GDHighwayGuide) findViewById(R.id.guidePost);
    highwayGuide.setVisibility(4);

    // Float panel placed just above the map view
    floatPanel = new FloatPanel(this, R.layout.float_panel);
    floatPanel.hide(false);
    RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.map_root);
    RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
    panelParams.addRule(10);
    panelParams.addRule(0, R.id.btnViewSwitch);
    floatPanel.setPopoutDirection(0);
    // Inserted right after mapView, so the panel draws over the map but under later controls.
    int mapViewIndex = rootLayout.indexOfChild(mapView);
    rootLayout.addView(floatPanel, mapViewIndex + 1, panelParams);
    floatPanelTitle = (TextView) floatPanel.findViewById(R.id.float_panel_title);
    floatPanel.findViewById(R.id.float_panel_bg).setOnClickListener(new FloatPanelClickListener(this));
    updateCityNamePanel();
    routeProgress = (RouteProgress) findViewById(R.id.routeProgress);
    routeProgress.setVisibility(4);
    // Progress and road info are rebuilt from the restored route, if there is one.
    updateRouteProgress();
    if (mapOpera.getNaviInfo() != null) {
      updateRoadInfo(mapOpera.getNaviInfo().mRoadNode);
    }
    updateHighwayGuide(mapOpera.isHighwayGuideVisible(), !mapOpera.isDayMode());
    // The route bar shows while navigating or calculating, with the destination taken from
    // pointNames[1].
    if (MapOpera.isNavigating() || MapOpera.isRouteCalculating()) {
      setBottomPanelVisible(true);
      if (pathInfo != null && pathInfo.pointNames != null) {
        setDestinationName(pathInfo.pointNames[1]);
      }
    } else {
      setBottomPanelVisible(false);
    }
    // The voice panel starts from the saved voiceBundle and is visible only if voice mode was on.
    voiceController = new SpeechView(this, this, voiceBundle);
    RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(-1, -1);
    if (AppConfig.useActionBar) {
      voiceParams.setMargins(0,
          (int) getResources().getDimension(R.dimen.map_curcrossdistance_paddingtop), 0, 0);
    } else {
      voiceParams.addRule(3, R.id.map_title);
    }
    rootLayout.addView(voiceController, voiceParams);
    voiceController.setVisibility(isEnterVoiceMode ? 0 : 4);
    if (AppConfig.useActionBar) {
      getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }
    // poiAdapter serves dialog 12 for built-in search results. externalPoiAdapter and
    // pageableListView serve dialog 13 for the network search, which pages through netPoiLoader.
    poiExpandableView = new ExpandableListView(getApplicationContext());
    poiAdapter = new POIExpandableListAdapter();
    poiAdapter.setContext(this);
    poiAdapter.setHideDetail(true);
    poiAdapter.setIsExpandableChild(false);
    poiAdapter.setPoiArray(SearchManager.getInstance().getPois());
    poiExpandableView.setAdapter(poiAdapter);
    poiExpandableView.setGroupIndicator(null);
    poiExpandableView.setFastScrollEnabled(true);
    poiExpandableView.setOnGroupClickListener(new PoiGroupClickListener(this));
    externalPoiAdapter = new POIExpandableListAdapter();
    externalPoiAdapter.setContext(this);
    externalPoiAdapter.setIsExpandableChild(false);
    externalPoiAdapter.setPoiArray(null);
    externalPoiAdapter.setIsShowNumbers(true);
    externalPoiAdapter.setHideDetail(true);
    externalPoiAdapter.setPoiArray(externalPois);
    pageableListView = new GDPageableListView(this, false);
    pageableListView.setAdapter(externalPoiAdapter);
    pageableListView.setGroupIndicator(null);
    pageableListView.setDataLoaderHandler(netPoiLoader);
    pageableListView.setOnGroupClickListener(new SearchResultGroupClickListener(this));
    // Re-enters AR after recreation when it was on and a plugin is still present.
    if (mapOpera.getArPluginCount() > 0 && shouldEnterArMode) {
      enterArMode();
    }
    telephonyManager = (TelephonyManager) getSystemService("phone");
    telephonyManager.listen(phoneStateListener, 32);
    if (firstStartApp) {
      AppConfig.getInstance().setMapReady(true);
    }
    // Gesture handling begins in onResume, not here.
    gesturePro = new GesturePro();
    gesturePro.setListener(this);
  }

	/**
	 * Builds each managed dialog when it is first shown. Android keeps the dialog until
	 * removeDialog, and onPrepareDialog refreshes its title or message before each show. Id 2 and
	 * unknown ids return null.
	 */
	@Override
	protected final Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT:
			exitDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.dialog_exit_title)
					.setMessage(R.string.dialog_exit_msg)
					.setPositiveButton(R.string.alert_dialog_yes,
							new ExitClickListener(this))
					.setNegativeButton(R.string.alert_dialog_no,
							new NoOpDialogListener2(this)).create();
			return exitDialog;
		case DIALOG_PLANINGROUTE:
			// Non-cancelable, so the back key cannot hide route planning; onMyRoutePlanCompleted
			// closes it.
			planningDialog = new Dialog(this);
			planningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			planningDialog.setContentView(R.layout.progress_dlg);

			TextView dialog_message = (TextView) planningDialog
					.findViewById(R.id.message);
			dialog_message.setText(R.string.dialog_message_planingroute);

			planningDialog.setCancelable(false);
			return planningDialog;
		case DIALOG_PASSZERO:
			return null;
		// Non-cancelable, so the user must choose between navigating and deleting the route.
		case DIALOG_PASSONE:
			return chooseRouteDialog = new AlertDialog.Builder(this)
					.setCancelable(false).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.dialog_title_choose)
					.setPositiveButton(
							Tool.getString(this,
									R.string.dialog_button_navigator),
							new ConfirmDialogClickListener(this))
					.setNeutralButton(
							Tool.getString(this,
									R.string.dialog_button_deleteroute),
							new DismissRunClickListener(this)).create();
		case DIALOG_PASSTWO:
			// Dialogs 4 and 5 share the GPS-off message and differ only in their buttons'
			// listeners. Dialog 4 is shown by promptEnableGps and at start-up when GPS is off.
			return confirmDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_gpsoffisturnon)
					.setPositiveButton(R.string.alert_dialog_yes,
							new MapFinishClickListener(this))
					.setNeutralButton(R.string.alert_dialog_no,
							new NoOpDialogClickListener(this)).create();
		case DIALOG_PASSTHREE:
			return confirmDialog2 = new AlertDialog.Builder(this)
					.setMessage(R.string.dialog_message_gpsoffisturnon)
					.setPositiveButton(R.string.alert_dialog_yes,
							new MapRetryClickListener(this))
					.setNeutralButton(R.string.alert_dialog_no,
							new EmptyDialogClickListener(this)).create();
		case DIALOG_PASSFIVE:
			return errorDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_gpsofisplanroute)
					.setPositiveButton(R.string.alert_dialog_ok,
							new ResetDialogClickListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DismissDialogClickListener(this)).create();
		case DIALOG_INFO:
			// Only items present in cachedList are added, so absent optional items are skipped.
			poiMenuItems = new ArrayList<GDMenuItem>();
			GDMenuItem item = this.findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				poiMenuItems.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				poiMenuItems.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				poiMenuItems.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				poiMenuItems.add(item);
			}

			ListView list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			list.setAdapter(new GDListAdapter(this, poiMenuItems, 2));
			list.setOnItemClickListener(new MenuDialogItemClickListener(this));

			infoDialog = new AlertDialog.Builder(this).create();
			infoDialog.setTitle(mapOpera.getCurrentRoadName());
			infoDialog.setView(list, 0, 0, 0, 0);
			infoDialog.setOnDismissListener(new DismissResetListener(this));

			return infoDialog;
		case DIALOG_ROUTEWAYS:
			poiList = new ArrayList<GDMenuItem>();
			
			item = this.findMenuItemByTag(R.string.list_tohere);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_fromhere);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				poiList.add(item);
			}
			item = this.findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				poiList.add(item);
			}

			item = this.findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				poiList.add(item);
			}

			list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			list.setAdapter(new GDListAdapter(this, poiList, 2));
			list.setOnItemClickListener(new SecondMenuItemClickListener(this));

			routeMenuDialog = new AlertDialog.Builder(this).create();
			routeMenuDialog.setTitle(mapOpera.getCurrentRoadName());
			routeMenuDialog.setView(list, 0, 0, 0, 0);
			routeMenuDialog.setOnDismissListener(new SecondMenuDismissListener(this));

			return routeMenuDialog;

		case DIALOG_ALARM:
			// listAdapter is kept for onPrepareDialog, which updates the "pass here" title.
			guideList = new ArrayList<GDMenuItem>();
			item = findMenuItemByTag(R.string.list_tohere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_passhere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_fromhere);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_stowfavorite);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_stowdsp);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_stowcontact);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_sethome);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_setcompany);
			if (item != null) {
				guideList.add(item);
			}
			item = findMenuItemByTag(R.string.list_sendSMS);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_sendPIC);
			if (item != null) {
				guideList.add(item);
			}

			item = findMenuItemByTag(R.string.list_datafeedback);
			if (item != null) {
				guideList.add(item);
			}

			list = new ListView(this);
			list.setBackgroundColor(Color.WHITE);
			list.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle)
				list.setDivider(this.getResources().getDrawable(
						R.drawable.dialog_divider));

			listAdapter = new GDListAdapter(this, guideList, 2);
			list.setAdapter(listAdapter);

			list.setOnItemClickListener(new ThirdMenuItemClickListener(this));

			alarmDialog = new AlertDialog.Builder(this).create();
			alarmDialog.setTitle(mapOpera.getCurrentRoadName());
			alarmDialog.setView(list, 0, 0, 0, 0);
			alarmDialog.setOnDismissListener(new ThirdMenuDismissListener(this));

			return alarmDialog;
		case DIALOG_MAPLAYERS:
			View dlgView = LayoutInflater.from(this).inflate(
					R.layout.maplayers, null);

			// create custom title.
			GDDialogTitle dialogTitle = new GDDialogTitle(this);
			dialogTitle.setText(R.string.menu_maplayers);

			if (AppConfig.holoStyle)
				dialogTitle.getTitleView().setTextColor(
						Color.rgb(0x33, 0xb3, 0xe3));

			GDImageButton rightView = dialogTitle.getRightView();
			rightView.setBackgroundResource(R.drawable.button_reset);
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(new ClearSelectionClickListener(this));

			final ExpandableListView elv = (ExpandableListView)dlgView.findViewById(R.id.maplayers_list);
			mapLayersAdapter = new LayerListAdapter(this);
			elv.setBackgroundColor(Color.WHITE);
			elv.setCacheColorHint(Color.TRANSPARENT);
			if (AppConfig.holoStyle) {
				elv.setDivider(this.getResources().getDrawable(R.drawable.dialog_divider));
				elv.setChildDivider(this.getResources().getDrawable(R.drawable.dialog_divider));
			}
			elv.setAdapter(mapLayersAdapter);

			// hide group indicator (group arrow)
			elv.setGroupIndicator(null);

			// expand enabled group
			ArrayList<Integer>  li = MapLayerManager.getInstance().getEnabledLayerIndexes();
			// Groups of enabled layers start expanded.
			for (Integer a : li) {
				elv.expandGroup(a.intValue());
			}

			elv.setOnGroupCollapseListener(new GroupCollapseListener(this, elv));

			elv.setOnGroupClickListener(new GroupToggleClickListener(this));

			elv.setOnChildClickListener(new ChildToggleClickListener(this));

			mapLayersDialog = new AlertDialog.Builder(this)
			.setNegativeButton(R.string.alert_dialog_cancel, new ResetSelectionClickListener(this))
			.setPositiveButton(R.string.alert_dialog_ok, new SaveSelectedRoadsClickListener(this))
			.setView(dlgView)
			.setCustomTitle(dialogTitle)
			.create();

			mapLayersDialog.setOnCancelListener(new CancelResetListener(this));

			mapLayersDialog.setOnDismissListener(new MapDismissListener(this));

			return mapLayersDialog;
		case DIALOG_SEARCHING:
					dialogPanel = new Dialog(this);
					dialogPanel.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogPanel.setContentView(R.layout.progress_dlg);
					TextView t = (TextView) dialogPanel
							.findViewById(R.id.message);
					t.setText(R.string.dialog_message_searching);
					dialogPanel.setCancelable(false);
					return dialogPanel;
			
		case DIALOG_MUTIPLE:
			// Shows poiExpandableView, whose adapter onFinish fills before showing this dialog.
			noticeDialog = new AlertDialog.Builder(this).create();
			noticeDialog.setTitle(R.string.dialog_title_choose);
			noticeDialog.setView(poiExpandableView, 0, 0, 0, 0);
			noticeDialog.setOnCancelListener(new MapCancelListener(this));

			return noticeDialog;
		case DIALOG_LITSTVIEW:
			// The title shows loaded over total results, for example "(10/25)", and
			// onPrepareDialog refreshes it on each show.
			int maxItem = netPoiLoader.getMaxItems();
			int curItem = netPoiLoader.getCurItems();
			
			externalListDialog = new AlertDialog.Builder(this).create();
			String searchpoi_title = Tool.getString(App.getApp().getApplicationContext(),
					R.string.dialog_title_choose);
			externalListDialog.setTitle(searchpoi_title+"("+curItem+"/"+maxItem+")");

			
			externalListDialog.setView(pageableListView, 0, 0, 0, 0);
			externalListDialog.setOnCancelListener(new MapCancelObserverListener(this));
			
			return externalListDialog;

		case DIALOG_APPEXPIRED:
			// Shown for an expired authorisation; its only button is OK.
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.authExpired)
					.setPositiveButton(R.string.alert_dialog_ok,
							new AuthExpiredOkListener(this)).create();
		}
		return null;
	}

	/**
	 * Adds every item once; onPrepareOptionsMenu then shows and hides them by mode. MENU_INFO_CAR
	 * exists only when Yaho.config[23] is set, which is why onPrepareOptionsMenu checks that flag
	 * before findItem(4).
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		int n = 0;
		item = menu.add(0, MENU_SEARCH, n, Tool.getString(this,
				R.string.menu_searchpoi));
		item.setIcon(R.drawable.menu_icon_search);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MYNAVIGATION, n, Tool.getString(this,
				R.string.menu_mynavigate));
		item.setIcon(R.drawable.menu_icon_mynavigate);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MANAGEROUTE, n, Tool.getString(this,
				R.string.menu_manageroute));
		item.setIcon(R.drawable.menu_icon_route);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_CROSS_ENLARGE, n, Tool.getString(this,
				R.string.menu_current_point));
		item.setIcon(R.drawable.menu_icon_currentpoint);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_MAPLAYERS, n, Tool.getString(this,
				R.string.menu_maplayers));
		item.setIcon(R.drawable.menu_icon_maplayers);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		if (Yaho.config[23]) {
			item = menu.add(0, MENU_INFO_CAR, n, Tool.getString(this,
					R.string.menu_mylocation));
			item.setIcon(R.drawable.menu_icon_myposition);
			if (AppConfig.holoStyle)
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			++n;
		}

		item = menu.add(0, MENU_MAINMENU, n++, Tool.getString(this,
				R.string.menu_mainmenu));
		item.setIcon(R.drawable.menu_icon_more);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(0, MENU_ROUTEWAYS, n++, R.string.menu_backrouteinfo);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(0, MENU_PRE, n, Tool.getString(this, R.string.menu_prior));
		item.setIcon(R.drawable.menu_icon_prior);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		++n;

		item = menu.add(0, MENU_NEXT, n, Tool.getString(this, R.string.menu_next));
		item.setIcon(R.drawable.menu_icon_next);
		if (AppConfig.holoStyle)
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	/**
	 * Does nothing beyond the superclass when beKilledByProgress is set. Otherwise it removes the
	 * listeners that exitApp would have removed, if exitApp has not run. It then leaves AR, stops
	 * the locate timer and phone listener, relaunches Start if an exit asked for a restart, and
	 * drops the loader observers.
	 */
	@Override
	public final void onDestroy() {
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map]  Map onDestroy");
		super.onDestroy();
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[map]onDestroy  mBeKilledByProgress="
					+ beKilledByProgress);
		if (!beKilledByProgress) {
			if (!appExitedDone) {
				if (mapOpera != null) {
					mapOpera.unregisterAll();
				}

				if (voiceController != null) {
					voiceController.release();
				}

				MapLayerManager.getInstance().clearCallback();
				MapStatusManager.getInstance().removeMapStatusListener(this);
			}

			if (arMode && arView != null) {
				exitArMode();
			}

			AppConfig.mapActive = false;

			locateTimer.stop();
			if (App.instance == null) {
				AppConfig.appLaunched = false;
			}

			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}

			 if (isNeedRestartNavigator) {
			 Intent intent = new Intent();
			 intent.setComponent(new ComponentName(
			 "com.autonavi.xmgd.navigator.toc",
			 "com.autonavi.xmgd.navigator.toc.Start"));
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			 }

			 UpdateChecker.getInstance().release();
			 
			 netPoiLoader.removeObserver(this);
			 netPoiLoader.removeObserver(pageableListView);
		}
	}

	/**
	 * Completes a search started for an external action and does nothing when none is pending.
	 * Result type 1 goes straight to setDest or moveMap according to the stored action, which is
	 * then cleared. Other results fill dialog 12 for a choice. The progress listener is then
	 * detached and dialog 11 dismissed.
	 */
	@Override
	public final void onFinish(Object result) {
		if (AppConfig.getExternalAction() != null) {
			if (result instanceof POI[]) {
				SearchManager.getInstance().setPois((POI[]) result);
			} else {
				SearchManager.getInstance().setPois((POI[]) null);
			}

			if (SearchManager.getInstance().getPois() == null
					|| SearchManager.getInstance().getPois().length == 0) {
				App.getApp().showToast(
						Tool.getString(this, R.string.toast_nodata));
			} else {
				if (SearchManager.getInstance().getResultType() == 1) {
					POI poi = SearchManager.getInstance().getPois()[0];
					SearchManager.getInstance().setSelectedPoi(poi);
					Intent intent = new Intent();
					String strAction = AppConfig.getExternalAction();
					// An action other than these two leaves the intent without one, so onNewIntent
					// does nothing with it.
					if (strAction.equals("com.autonavi.xmgd.action.NAVIGATE")) {
						intent.setAction("com.autonavi.xmgd.toc.action.setDest");
					} else if (strAction.equals("com.autonavi.xmgd.action.SHOWMAP")) {
						intent.setAction("com.autonavi.xmgd.toc.action.moveMap");
					}

					this.onNewIntent(intent);
					AppConfig.setExternalAction((String) null);
				} else {
					poiAdapter.setPoiArray(SearchManager.getInstance().getPois());
					this.showDialog(DIALOG_MUTIPLE);
				}
			}

			SearchManager.getInstance().setProgressListener((IProgressListener) null);
			this.dismissDialog(DIALOG_SEARCHING);
		}
	}

    /**
     * A hold from the voice side enters voice mode.
     */
    @Override
	public final void onHold() {
		markMenuDirty();
	}

	/**
	 * Back is routed by mode. Voice mode hands it to the voice panel and AR mode leaves AR. A
	 * panned map, a route preview or a calculating route calls goBack, and anything else opens the
	 * exit dialog. Menu opens only after the first map draw and outside voice mode, AR and
	 * calculation. Both keys are consumed; others go to the superclass.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isEnterVoiceMode) {
				voiceController.handleHold();
			} else if (arMode) {
				exitArMode();
			} else {
				if (mapOpera.isCarOffCenter() || MapOpera.isRoutePreview()
						|| MapOpera.isRouteCalculating()) {
					goBack();
				} else {
					showDialog(DIALOG_EXIT);
				}
			}
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			if (!firstStartApp && !isEnterVoiceMode && !arMode
					&& !MapOpera.isRouteCalculating()) {
				super.openOptionsMenu();
			}
		} else {
			ret = super.onKeyDown(keyCode, keyevent);
		}
		return ret;
	}

    /**
     * Traffic is refreshed only when the code changes above its last two digits. 110101 to 110102
     * keeps 1101 and skips the refresh; 110101 to 120101 refreshes.
     */
    @Override
	public final void onMyAdminChanged(int oldAdminicode, int newAdminicode) {
		super.onMyAdminChanged(oldAdminicode, newAdminicode);

		curAdminicode = newAdminicode;
		if (oldAdminicode / 100 != newAdminicode / 100) {
			if (mapOpera.isRealTrafficEnabled()) {

				if (Tool.LOG) {
					Tool.LOG_I("middleware", "[Map] traffic update");
				}

				mapOpera.setProgressValue(newAdminicode);
				mapOpera.refreshRealTraffic();
			}
		}
	}

    /** Call this on begin onMyAppCreate. */
    @Override
    public final void onMyAppCreate(int info, String args) {
        // Any non-zero info means app creation failed: this screen finishes and Start opens in a
        // new task.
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
        // An external action relaunched from history is not replayed: the screen finishes, Start
        // opens, and false tells the caller to stop creating.
        Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && AppConfig.isExternal(action)) {
                int flag = intent.getFlags();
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
        // A tap on the map closes the destination and favourite popups.
        super.onMyClick(x, y);
        this.mapOpera.removeDestPopup();
        this.mapOpera.removeFavPopup();
    }

    /** Call this on change daynight mode. */
    @Override
    public final void onMyDayNightChanged(int mode) {
        // The theme is applied at once only when this screen is on top; otherwise isLocked defers
        // it to onStart.
        if (Tool.LOG)
            Tool.LOG_I("middleware",
                    "[Map] onMyDayNightChanged  dayNight=" + mode);
        super.onMyDayNightChanged(mode);
        this.mapOpera.setDayNight(mode);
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
        // The button is centred by subtracting half its size: a car at (240, 400) with a 60×60
        // button puts its corner at (210, 370). The disc menu opens around the same point.
        super.onMyDrawCarInMap(canvas, drawInfo);
        this.mapOpera.setCarInfo(drawInfo);
        if (AppConfig.discMenuEnabled) {
            // With the car at the centre, the exit button is centred on the car and see-through
            // (it still takes touches), and the disc menu centres on the car; once the map is
            // panned the button shows.
            this.moveIndicateButton.setVisibility(View.VISIBLE);
            if (!this.mapOpera.isCarOffCenter()) {
                // 处理圆心悬浮按钮位置
                int nFloatButtonWidth = this.moveIndicateButton.getWidth();
                int nFloatButtonHeight = this.moveIndicateButton.getHeight();

                AbsoluteLayout.LayoutParams btnLayoutParams = new AbsoluteLayout.LayoutParams(
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        drawInfo.x - nFloatButtonWidth / 2, drawInfo.y
                                - nFloatButtonHeight / 2);

                this.moveIndicateButton.setLayoutParams(btnLayoutParams);

                this.moveIndicateButton.setAlpha(0f);

                this.discMenu.setCenter(drawInfo.x, drawInfo.y);
            } else {
                this.moveIndicateButton.setAlpha(1f);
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
            // The flag is consumed here, so only the first draw after an external request skips
            // the start-up work.
            this.hasExternalCall = false;
        } else {
            // A saved route reloads with the planning dialog up, and calLastRoute makes
            // onMyRoutePlanCompleted do the locating. With no saved route, the GPS prompt and
            // locating happen below.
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
                // Without a network only the timer starts. With one, location starts too, followed
                // by statistics and the update check.
                if (!this.isNetworkConnected()) {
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
        // Cleared after every draw, so the start-up branch runs only once.
        this.firstStartApp = false;
        // A recalRoute request waits for this draw to recalculate.
        if (this.isTrafficShown) {
            this.showDialog(1);
            this.mapOpera.recalculateRoute();
            this.isTrafficShown = false;
        }

        this.mapOpera.planPendingRoute();
    }

    /** Call this to draw move mode indicator. */
    @Override
    public final void onMyDrawMoveIndicator(Canvas canvas,
            MoveIndicatorObject.MoveIndicatorDrawInfo drawInfo) {
        // When the map is panned, a dashed line runs from the car to the cursor, with the cursor
        // and distance drawn on top. With the disc menu enabled, the floating button and the menu
        // follow the cursor.
        super.onMyDrawMoveIndicator(canvas, drawInfo);

        if (this.mapOpera.isCarOffCenter()) {
            this.mapOpera
                    .drawDashLine(canvas, drawInfo.cx, drawInfo.cy, drawInfo.mx, drawInfo.my);
            this.mapOpera.drawCursor(canvas, drawInfo.mx, drawInfo.my);
            this.mapOpera
                    .drawDistance(canvas, drawInfo.mx, drawInfo.my, drawInfo.distance);
            if (AppConfig.discMenuEnabled) {
                // 处理圆心悬浮按钮位置
                int nFloatButtonWidth = this.moveIndicateButton.getWidth();
                int nFloatButtonHeight = this.moveIndicateButton.getHeight();

                AbsoluteLayout.LayoutParams btnLayoutParams = new AbsoluteLayout.LayoutParams(
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        drawInfo.mx - nFloatButtonWidth / 2, drawInfo.my
                                - nFloatButtonHeight / 2);

                this.moveIndicateButton.setLayoutParams(btnLayoutParams);

                if (!this.mapOpera.isCarOffCenter()) {
                    this.moveIndicateButton.setAlpha(0f);
                } else {
                    this.moveIndicateButton.setAlpha(1f);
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
        // Draw order sets layering: trail points first, then crosses, the route line and the cell
        // range, with the current car icon on top.
        super.onMyDrawSomethingInMap(canvas, drawArea);

        this.mapOpera.drawTrailPoints(canvas);
        this.mapOpera.drawRouteCrosses(canvas);
        this.mapOpera.drawRouteLine(canvas);
        this.mapOpera.drawCellRange(canvas);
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
        // Group 0 is a scale change. With zoom punished, the map zooms out as far as it can and
        // repaints. Otherwise the caption uses position, and control falls through to refresh the
        // zoom buttons as group 1 does.
        switch (group) {
            case 0:
                if (this.mapOpera.isZoomPunished()) {
                    while (this.mapController.canZoomOut()) {
                        this.mapController.zoomOut();
                    }
                    this.mapOpera.repaintMap(true);
                    break;
                } else {
                    this.scaleText.setText(distanceLabels[position]);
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
        // Speaks GPS (type 0) status prompts. The first status 2 and the first status 1 are each
        // spoken once. After that, status 2 while not located and status 1 while located are
        // spoken at most once per 10 s; a status 1 six seconds after the last one is silent. The
        // new status is stored only at the end, so isLocationStatus above still reflects the
        // previous state.
        final long currentTimeMillis = Calendar.getInstance()
                .getTimeInMillis();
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
            // Status 0 clears the satellite count.
            this.mapOpera.updateSatelliteNum(null);
        }
        this.mapOpera.setLocationStatus(value);
        this.updateGpsButton(this.mapOpera.isDayMode());
        this.mapOpera.repaintMap(true);
    }

    @Override
    public final void onMyLocationUpdate(int type, GPSINFO info, boolean isGaoDePOI) {
        // Type 1 is a network fix; anything else is GPS. The first network fix stops the timer
        // and, with an active route, replans from the fix; later network fixes set the start POI.
        // GPS fixes are stored and, without a route, move the car or the map and check alerts.
        if (type == 1) {
            // 网络定位
            if (Tool.LOG)
                Tool.LOG_I("middleware",
                        "[Map] onMyLocationUpdate  provider=" + type);
            if (this.firstNetLocation) {
                this.firstNetLocation = false;
                // 消除误差区域
                this.mapOpera.resetCellRadius();
                // 定位定时器停止
                this.locateTimer.stop();
                // 如果开始定位,则需要处理路径规划
                GaoCoordinate gPoi;
                // Coordinates go through GeoCoordinate unless isGaoDePOI says they are already
                // GaoCoordinate values; the converted values are written back into info.
                if (isGaoDePOI) {
                    gPoi = new GaoCoordinate(info.lLon, info.lLat);
                } else {
                    gPoi = new GaoCoordinate(new GeoCoordinate(info.lLon,
                            info.lLat));
                }
                info.lLon = gPoi.getLongitude();
                info.lLat = gPoi.getLatitude();
                // 判断是否有路线
                if (this.mapOpera.hasActiveRoute()) {
                    // Six path nodes are kept: node 0 is compared with the fix, node 5 becomes the
                    // end, and nodes 1–4 the via points. A fix equal to node 0 needs no
                    // replanning.
                    PathObject.PathNode[] nodes = MapObject.getObject().getPathObject()
                            .getPathNodeList();
                    if (nodes == null)
                        return;
                    PathObject.PathNode[] flagAllNodes = new PathObject.PathNode[6];// 保留6个点
                    System.arraycopy(nodes, 0, flagAllNodes, 0,
                            6);
                    if (nodes[0].mLon == gPoi.getLongitude()
                            && nodes[0].mLat == gPoi.getLatitude()) {
                        return;
                    }

                    this.mapController.locateTo(gPoi);
                    // 起点
                    this.mapController.addStartNode(new GaoCoordinate(gPoi
                            .getLongitude(), gPoi.getLatitude()), null);
                    // 终点
                    this.mapController.addEndNode(
                            new GaoCoordinate(
                                    flagAllNodes[5].mLon,
                                    flagAllNodes[5].mLat),
                            null);
                    // 中间点
                    for (int i = 1; i < 5; i++) {
                        if (flagAllNodes[i] != null) {
                            this.mapController.addMiddleNode(
                                    new GaoCoordinate(flagAllNodes[i].mLon,
                                            flagAllNodes[i].mLat), null, i);
                        }
                    }

                    this.mapController.requestPlanRoute();
                    this.showDialog(1);

                } else {
                    this.mapController.locateTo(gPoi);
                }

                // 重绘画面
                String toast = Tool.getString(this,
                        R.string.toast_networklocation);
                App.getApp().showToast(toast);
                this.mapOpera.repaintMap(true);

                // 处理当前处于语音模式
                if (this.isEnterVoiceMode && this.voiceAction != null
                        && this.voiceAction.actionType == 13) {
                    this.voiceController.updateIndicator().onActionFinish(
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
                // The favourite at the fix, if any, becomes the route start; otherwise a bare POI
                // at that point does.
                PoiStore poiBuilder = new PoiStore();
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
                            && this.voiceAction.actionType == 13) {
                        this.voiceController.updateIndicator()
                                .onActionFinish(this.voiceAction, true);
                    }
                } else {
                    this.mapOpera.playTts(toast, true, false);
                }

            }
        } else {
            // The stored fix is what onMyNavigateNeedGpsInfo later hands to the engine.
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
                info.lLon = gPoi.getLongitude();
                info.lLat = gPoi.getLatitude();

                // When the map is panned only the car moves, so the view stays where the user put
                // it.
                if (this.mapOpera.isCarOffCenter()) {
                    MapObject.getObject().getCarObject().locateTo(info);
                } else {
                    this.mapController.locateTo(info);
                }
                // 检查是否在电子眼区域
                DogQuery query = new DogQuery();
                // Alerts are checked from the car's engine position and angle, with the speed from
                // the fix.
                CARINFO carInfo = new CARINFO();
                MapEngine.MEK_GetCarInfo(carInfo);
                this.handleDogAlerts(query.getDog((int) info.dSpeed,
                        carInfo.lAngle, carInfo.lLon, carInfo.lLat));
                this.mapOpera.repaintMap(true);
            }
            // 处理自动校时
            if (this.isAutoRotate) {
                if (info != null) {
                    // cYear + 2000 and cMonth - 1 give a full year and Calendar's zero-based
                    // month.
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
        this.updateRoadInfo();
        this.updateCityNamePanel();
        // 判断当前是处于偏移还是居中状态
        if (status == 0 && this.mapOpera.hasActiveRoute()) {
            // Status 0 with an active route refreshes the bar from node 1.
            PathObject pathObject = MapObject.getObject().getPathObject();
            if (pathObject.getPathInfo().mRoadNode != null) {
                this.updateRoadInfo(pathObject.getPathInfo().mRoadNode[1]);
            }
        }
    }

    /** Call this after move finished. */
    @Override
    public final void onMyMockCompleted() {
        // After a simulated drive: stop it, zero the speed, repaint, offer the route choice
        // (queued without focus), and stop navigation recording.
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
        // Simulated drive progress goes through the same path as real navigation.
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
        // A null path means rerouting failed. Otherwise the snapshot, bar and speed update and the
        // first prompt plays.
        if (pathInfo != null) {
            this.pathInfo.setNavigateInfo(pathInfo.mNavigateInfo,
                    pathInfo.mPathInfo, pathInfo.mRoadNode);
            this.mapOpera.setPathInfo(this.pathInfo);
            // 处理车辆偏航后规划路线
            this.updateRoadInfo(pathInfo.mNavigateInfo.mRoadNode);
            this.setSpeedText(pathInfo.mNavigateInfo.mSpeed);
            // 播放tts
            if (pathInfo.mNavigateInfo.mNaviSoundText != null) {
                this.mapOpera.playTtsBytes(pathInfo.mNavigateInfo.mNaviSoundText,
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
        // Older speech is stopped so the reroute prompt is heard at once.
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
        // The route is dropped when navigation ends.
        this.mapOpera.clearRoute();
    }

    /** Call this in navigation process for current location. */
    @Override
    public final boolean onMyNavigateNeedGpsInfo(GPSINFO info,
            boolean[] inLeewaySector) {
        // Always fills info: the stored GPS record when there is one, otherwise a record holding
        // only the local time. Returns true only with both a record and a fix. inLeewaySector[0]
        // takes isStartSet in all three cases.
        boolean ret = false;
        if (this.mapOpera.getGpsInfo() != null
                && this.mapOpera.isLocationStatus()) {
            ret = true;
            GPSINFO.fill(info, this.mapOpera.getGpsInfo());
            inLeewaySector[0] = this.mapOpera.isStartSet();
        } else {
            if (this.mapOpera.getGpsInfo() != null) {
                GPSINFO.fill(info, this.mapOpera.getGpsInfo());
                inLeewaySector[0] = this.mapOpera.isStartSet();
            } else {
                GPSINFO gpsInfo = this.mapOpera.getGpsInfo();
                if (gpsInfo == null) {
                    gpsInfo = new GPSINFO();
                    Date date = Calendar.getInstance().getTime();
                    // Date.getYear counts from 1900, so subtracting 100 gives years since 2000 as
                    // cYear uses; getMonth is zero-based, hence the +1.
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
        // Without a fix the speed shows 0.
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
        // First finishes the start-up locating deferred by calLastRoute. It then either stores the
        // new route and updates the bar, or marks the route failed. Voice actions 4, 5 and 7 are
        // finished here with the outcome. In both cases the planning dialog is closed and the
        // theme reapplied.
        super.onMyRoutePlanCompleted(pathInfo);
        this.updateCityNamePanel();
        // 程序启动的时候重新加载上次退出的路线
        if (this.calLastRoute) {
            // Dialog 4 asks for GPS only if no GPS status 1 has been seen yet.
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
            // The cell radius is reset once a route exists.
            this.mapOpera.resetCellRadius();
            this.pathInfo.setNavigateInfo(pathInfo.mNavigateInfo,
                    pathInfo.mPathInfo, pathInfo.mRoadNode);
            this.mapOpera.setPathInfo(this.pathInfo);
            this.updateRouteProgress();

            this.updateRoadInfo(pathInfo.mNavigateInfo.mRoadNode);
            this.setSpeedText(pathInfo.mNavigateInfo.mSpeed);
            // 播放tts
            if (pathInfo.mNavigateInfo.mNaviSoundText != null) {
                this.mapOpera.playTtsBytes(pathInfo.mNavigateInfo.mNaviSoundText,
                        true, false);
            }
            // 语音模式下报告路线规划结果
            if (this.isEnterVoiceMode && this.voiceAction != null) {
                if (Tool.LOG)
                    Tool.LOG_I("middleware",
                            "[Map] onMyRoutePlanCompleted  mVoiceAction.actionId="
                                    + this.voiceAction.actionType);
                // Home and company (4 and 7) finish with 1 or 0; a POI destination (5) finishes
                // with true or false.
                if (this.voiceAction.actionType == 7
                        || this.voiceAction.actionType == 4) {
                    this.voiceController.updateIndicator()
                            .onActionFinish(this.voiceAction, 1);
                } else if (this.voiceAction.actionType == 5) {
                    this.voiceController.updateIndicator()
                            .onActionFinish(this.voiceAction, true);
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
                                    + this.voiceAction.actionType);
                if (this.voiceAction.actionType == 7
                        || this.voiceAction.actionType == 4) {
                    this.voiceController.updateIndicator()
                            .onActionFinish(this.voiceAction, 0);
                } else if (this.voiceAction.actionType == 5) {
                    this.voiceController.updateIndicator()
                            .onActionFinish(this.voiceAction, false);
                }
            }

        }
        // When the exit dialog is up and the window has no focus, isNavigating is recorded, so
        // onResume closes the planning dialog again. The planning dialog closes either way;
        // dismissDialog throws if dialog 1 was never shown by this activity, so the exception is
        // ignored.
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            if (!this.hasWindowFocus()) {
                this.isNavigating = true;
                if (Tool.LOG)
                    Tool.LOG_I("middleware",
                            "[Map] onMyRoutePlanCompleted shouldCloseCalDialog set true ");
            }
        }
        try {
            this.dismissDialog(1);
        } catch (Exception e) {
            // the dialog may not have been shown by this activity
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
        // Status 0 hides the floating buttons that lack focus (GPS or AR, by plugin). With
        // auto-back on and no route ready or cross shown, it also returns the map to the car. Any
        // other status shows all the buttons.
        if (status == 0) {
            if (!this.zoomButton.hasFocus()) {
                this.zoomButton.hide();
            }
            if (!this.viewSwitchButton.hasFocus()) {
                this.viewSwitchButton.hide();
            }
            if (!AppConfig.arPluginLoaded) {
                if (!this.gpsButton.hasFocus()) {
                    this.gpsButton.hide();
                }
            } else {
                if (!this.arButton.hasFocus()) {
                    this.arButton.hide();
                }
            }
            if (!this.broadcastButton.hasFocus()) {
                this.broadcastButton.hide();
            }
            if (!this.voiceButton.hasFocus()) {
                this.voiceButton.hide();
            }

            if (this.mapOpera.isAutoBackCar()
                    && !MapOpera.isCrossRoute()
                    && !MapOpera.isRouteReady()) {
                this.mapOpera.moveBack();

            }
        } else {

            this.zoomButton.show();
            this.viewSwitchButton.show();
            if (!AppConfig.arPluginLoaded) {
                this.gpsButton.show();
            } else {
                this.arButton.show();
            }
            this.broadcastButton.show();
            this.voiceButton.show();
        }
    }

	/**
	 * An existing destination popup is updated in place when possible; otherwise a new one opens.
	 */
	public final void onMyTouchPoi(POI poi)
	{
		if (mapOpera.updateDestPopup(poi) == true)
		{
			// 已被处理，直接返回
		} else
		{
			mapOpera.showDestPopup(poi);
		}

	}

    public final void onMyZoomCross(int nTurnIndex)
	{
		mapOpera.showCross(nTurnIndex);
	}

    /**
     * Handles internal actions from other screens and from this class (voice, external requests,
     * shares). Actions run only when the data is "SHORTCUT" or the flags are exactly
     * BROUGHT_TO_FRONT or 0. The intents this class builds carry no flags, so they always pass.
     */
    protected final void onNewIntent(Intent intent)
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onNewIntent");

		// The route choice that was showing when the map moved is offered again.
		if (isRouteShown == true)
		{
			showOrQueueDialog(3);
			isRouteShown = false;
		}
		// Returning from history while Map is on top refreshes HistoryStack.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && this.getTopActivityClassName().equalsIgnoreCase("com.autonavi.xmgd.navigator.toc.Map"))
		{
			HistoryStack.getObject().refreshHistoryStack();
		}

		Uri uri = intent.getData();
		if ((uri != null && uri.toString().equals("SHORTCUT"))
				|| (intent != null && (intent.getFlags() == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT || intent.getFlags() == 0)))
		{
			Bundle bundle = intent.getBundleExtra("bundle");
			String action = intent.getAction();
			if (action != null)
			{
				if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.showMap"))
				{
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					mapOpera.showPoiOnMap();

				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.moveMap"))
				{
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					// The focus POI is set even when it is null; the map moves only for a real
					// POI.
					POI poi = SearchManager.getInstance().getSelectedPoi();
					mapOpera.setFocusPoi(poi);
					if (poi != null)
					{
						mapController.moveTo(new GaoCoordinate(poi.lLon, poi.lLat));
					}
					mapOpera.repaintMap(true);
				}

				else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.showCross"))
				{
					dismissQueuedDialog(3);
					if (chooseRouteDialog != null && chooseRouteDialog.isShowing())
						isRouteShown = true;
					// showCross needs a "bundle" extra holding "position".
					int index = bundle.getInt("position");
					mapOpera.showCross(index);
					if (mapOpera.hasPrevCross())
						indicateButton.setPriorEnable(true);
					else
						indicateButton.setPriorEnable(false);
					if (mapOpera.hasNextCross())
						indicateButton.setNextEnable(true);
					else
						indicateButton.setNextEnable(false);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setStart"))
				{
					dismissQueuedDialog(3);
					mapOpera.setStartPoi(SearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setWaypoint"))
				{
					dismissQueuedDialog(3);
					mapOpera.addMiddlePoi(SearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.setDest"))
				{
					dismissQueuedDialog(3);
					mapOpera.setDestinationPoi(SearchManager.getInstance().getSelectedPoi());
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.beginMock"))
				{
					dismissQueuedDialog(3);
					// The mode is reset before the simulated drive starts.
					mapOpera.resetMode();
					mapOpera.startMock(88);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.stopMock"))
				{
					dismissQueuedDialog(3);
					mapOpera.stopMock();
					setSpeedText(0);
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.recalRoute"))
				{
					dismissQueuedDialog(3);
					// Recalculation waits for onMyDrawMapWillFinish.
					isTrafficShown = true;
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.deleteRoute"))
				{
					dismissQueuedDialog(3);
					mapOpera.clearRoute();
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.wholeView"))
				{
					dismissQueuedDialog(3);
					mapOpera.toggleWholeView();
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.toc.action.exitApp"))
				{
					// "RestartApp" makes onDestroy open Start again after exiting.
					if (bundle != null)
					{
						isNeedRestartNavigator = bundle.getBoolean("RestartApp");
					}
					this.exitApp();
				}
			}
		}
	}

    public final boolean onOptionsItemSelected(MenuItem item)
	{
		boolean hasSelected = false;
		// Ignored while isNaviStarted is set. Items that open another screen set it, so extra taps
		// do nothing until onResume clears it. Returns whether the item was handled.
		if (!isNaviStarted)
		{
			Intent intent;
			switch (item.getItemId())
			{
				case 1:
					hasSelected = true;
					isNaviStarted = true;
					MapOpera.prepareSearch();
					SearchManager.getInstance().setAreaIndex(0);
					SearchManager.getInstance().setCityBundle((Bundle) null);
					startActivity(new Intent(this, SearchActivity.class));
					HistoryStack.getObject().push(SearchActivity.class.getName());
					break;
				// Route management gets the same keys that goBack sends after route planning.
				case 0:
					hasSelected = true;
					isNaviStarted = true;
					intent = new Intent(this, RoutesManage.class);
					Bundle routeBundle = new Bundle();
					routeBundle.putBoolean("hasRoute", MapOpera.hasActiveRoute());
					routeBundle.putBoolean("isMock", MapOpera.isRouteCalculating());
					routeBundle.putSerializable("pathInfo", pathInfo);
					intent.putExtras(routeBundle);
					startActivity(intent);
					HistoryStack.getObject().push(RoutesManage.class.getName());
					break;
				case 2:
					hasSelected = true;
					isNaviStarted = true;
					intent = new Intent(this, MainMenu.class);
					MainMenu.selectedPosition = 0;
					startActivity(intent);

					HistoryStack.getObject().push(MainMenu.class.getName());
					break;
				case 3:
					hasSelected = true;
					isNaviStarted = true;
					// The layers dialog works on the map's own layer manager: a new one would hold
					// neither the map as its listener nor the data of the layers shown, which a
					// layer turned off takes off the map.
					showOrQueueDialog(10);
					break;
				// My location. In network-location mode it restarts location and reports success
				// at once. Otherwise it needs a network and starts the timer and location as voice
				// action 13 does. No screen opens, so isNaviStarted is not set.
				case 4:
					if (mapOpera.isNetworkLocation())
					{
						mapOpera.resetMode();
						mapOpera.startLocation();
						refreshOptionsMenu();
						String str = Tool.getString(this, R.string.toast_networklocation);
						App.getApp().showToast(str);
						if (this.isEnterVoiceMode)
						{
							if (voiceAction != null && voiceAction.actionType == 13)
							{
								this.voiceController.updateIndicator().onActionFinish(voiceAction, Boolean.valueOf(true));
							}
						} else
						{
							mapOpera.showMessage(str, true, false);
						}
						hasSelected = true;
						break;
					}
					App.getApp().showToast(Tool.getString(this, R.string.toast_yourpositioning));
					if (!isNetworkConnected()) // 无网络，提示用户
					{
						App.getApp().showToast(Tool.getString(this, R.string.toast_networkunavailable));
					} else
					{
						if (locateTimer.getStatus() != 1)
						{
							locateTimer.start(20000L);
						}

						if (!mapOpera.startLocation())
							showPositionFailure("can't get position !");

					}
					hasSelected = true;
					break;
				case 5:
					hasSelected = true;
					isNaviStarted = true;
					GaoCoordinate coord = new GaoCoordinate(0, 0);
					mapController.getMapCenter(coord);
					// No city data at the centre (0) refuses the action, shaking the panel if it
					// is shown, and lets the menu act again.
					int findex = MapObject.getObject().existCityData(coord.getLongitude(), coord.getLatitude());
					if (findex == 0)
					{
						if (floatPanel.isShown())
						{
							shakeFloatPanel();
						} else
						{
							App.getApp().showToast(R.string.text_nomapdata);
						}
						isNaviStarted = false;
						break;
					}

					// Idle with no route opens dialog 8, idle with a route opens dialog 9, and
					// busy opens dialog 7.
					if (mapOpera.isIdle())
					{
						if (!MapOpera.hasActiveRoute())// 无路径规划
						{
							showDialogByIndex(1);
						} else
						{
							showDialogByIndex(2);
						}
					} else
					{
						showDialogByIndex(0);
					}

					break;
				// Cross stepping rebuilds the menu so the prior and next enable states follow.
				case 6:
					hasSelected = true;
					mapOpera.moveToPrevCross();
					invalidateOptionsMenu();
					break;
				case 7:
					hasSelected = true;
					mapOpera.moveToNextCross();
					invalidateOptionsMenu();
					break;
				case 8:
					hasSelected = true;
					isNaviStarted = true;
					this.goBack();
					break;

				case 9:
					hasSelected = true;
					isNaviStarted = true;
					SearchManager.getInstance().setSelectedIndex(0);
					SearchManager.getInstance().setPageIndex(0);
					startActivity(new Intent(this, MyNavigate.class));
					HistoryStack.getObject().push(MyNavigate.class.getName());
					break;
				// The action-bar home icon enters voice mode.
				case android.R.id.home:
					this.markMenuDirty();
					hasSelected = true;
					break;
				default:
					break;
			}
		}
		return hasSelected;
	}

    /**
     * Freezes map drawing and detaches gestures and the search progress listener; onResume
     * restores them.
     */
    protected final void onPause()
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map]  onPause");
		super.onPause();
		mapOpera.freezeMap();
		gesturePro.unsetup();
		if (AppConfig.getProgressSource() != null)
			SearchManager.getInstance().setProgressListener((IProgressListener) null);

	}

    /**
     * Refreshes the per-show parts of cached dialogs. The exit message depends on whether an
     * update task is visible, and dialogs 7–9 take the current road name. Dialog 9 shows the
     * waypoint count over 4 (two waypoints give "(2/4)"), and 13 shows loaded over total results.
     */
    protected final void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case 0:
				if (DataUpdateManager.getInstance().isUserVisible())
					((AlertDialog) dialog).setMessage(Tool.getString(this, R.string.dialog_exit_msg_havetask));
				else
				{
					((AlertDialog) dialog).setMessage(Tool.getString(this, R.string.dialog_exit_msg));
				}
				break;
			case 7:
				((AlertDialog) dialog).setTitle(mapOpera.getCurrentRoadName());
				break;
			case 8:
				((AlertDialog) dialog).setTitle(mapOpera.getCurrentRoadName());
				break;
			case 9:
				GDMenuItem item = findMenuItemByTag(R.string.list_passhere);
				int count = mapOpera.countMiddleNodes();
				item.setTitle(getString(R.string.list_passhere) + "(" + count + "/4)");
				listAdapter.notifyDataSetChanged();
				((AlertDialog) dialog).setTitle(mapOpera.getCurrentRoadName());
				break;
			case 13:
				int maxItems = netPoiLoader.getMaxItems();
				int curItems = netPoiLoader.getCurItems();
				String SearchResultTitle = Tool.getString(App.getApp().getApplicationContext(), R.string.dialog_title_choose) + "(" + curItems + "/" + maxItems
						+ ")";
				((AlertDialog) dialog).setTitle(SearchResultTitle);
				break;
			default:
				break;
		}

	}

    /**
     * Two layouts. UI 3.0 shows prior, next and back only on a cross route and hides everything in
     * voice or AR mode. The older layout hides everything in AR and otherwise disables search,
     * rather than hiding it, while navigating. In both, the main menu hides when more-functions
     * are punished or a route is calculating, and search hides when search is punished.
     */
    public final boolean onPrepareOptionsMenu(Menu menu)
	{
		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onPrepareOptionsMenu: Global.USE_UI_3_0=" + AppConfig.USE_UI_3_0 + ", isEnterVoiceMode=" + (this.isEnterVoiceMode)
					+ ", isEnterARMode=" + (this.arMode));

		if (AppConfig.USE_UI_3_0)
		{
			if (!this.isEnterVoiceMode && !this.arMode)
			{
				if (MapOpera.isCrossRoute())
				{
					menu.findItem(1).setVisible(false);
					menu.findItem(9).setVisible(false);
					menu.findItem(0).setVisible(false);
					menu.findItem(5).setVisible(false);
					menu.findItem(3).setVisible(false);
					if (Yaho.config[23])
					{
						menu.findItem(4).setVisible(false);
					}
					menu.findItem(2).setVisible(false);
					MenuItem item = menu.findItem(6);
					item.setVisible(true);
					if (mapOpera.hasPrevCross())
					{
						item.setEnabled(true);
					} else
					{
						item.setEnabled(false);
					}
					item = menu.findItem(7);
					item.setVisible(true);
					if (mapOpera.hasNextCross())
					{
						item.setEnabled(true);
					} else
					{
						item.setEnabled(false);
					}
					menu.findItem(8).setVisible(true);
				} else
				{
					menu.findItem(1).setVisible(!MapOpera.isNavigating());
					menu.findItem(9).setVisible(!MapOpera.isNavigating());
					menu.findItem(5).setVisible(true);
					menu.findItem(3).setVisible(true);
					if (Yaho.config[23])
					{
						menu.findItem(4).setVisible(true);
					}
					menu.findItem(2).setVisible(true);
					menu.findItem(6).setVisible(false);
					menu.findItem(7).setVisible(false);
					menu.findItem(8).setVisible(false);
					if (MapOpera.hasActiveRoute())
					{
						menu.findItem(0).setVisible(true);
					} else
					{
						menu.findItem(0).setVisible(false);
					}
				}
			} else
			{
				menu.findItem(1).setVisible(false);
				menu.findItem(9).setVisible(false);
				menu.findItem(0).setVisible(false);
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(false);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(false);
				}
				menu.findItem(2).setVisible(false);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
			}
		}
		else
		{
			if (this.arMode)
			{
				menu.findItem(1).setVisible(false);
				menu.findItem(9).setVisible(false);
				menu.findItem(0).setVisible(false);
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(false);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(false);
				}
				menu.findItem(2).setVisible(false);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
			} else
			{
				menu.findItem(1).setEnabled(!MapOpera.isNavigating());
				menu.findItem(9).setVisible(!MapOpera.isNavigating());
				menu.findItem(5).setVisible(false);
				menu.findItem(3).setVisible(true);
				if (Yaho.config[23])
				{
					menu.findItem(4).setVisible(true);
				}
				menu.findItem(2).setVisible(true);
				menu.findItem(6).setVisible(false);
				menu.findItem(7).setVisible(false);
				menu.findItem(8).setVisible(false);
				if (MapOpera.hasActiveRoute())
				{
					menu.findItem(0).setVisible(true);
				} else
				{
					menu.findItem(0).setVisible(false);
				}
			}

		}

		if ((mapOpera.isMoreFunPunished() || MapOpera.isRouteCalculating()))
		{
			menu.findItem(2).setVisible(false);
		}
		if (mapOpera.isSearchPunished())
		{
			menu.findItem(1).setVisible(false);
		}
		return true;
	}

    public final void onProgressUpdate(int percent)
	{
	}

    /**
     * Finishes the back handling started in goBack: after playback the map returns to the car, and
     * after route planning the current-point button returns. Then backHandled is cleared, a
     * flagged planning dialog is dismissed, the map repaints, and gestures and the progress
     * listener are attached again.
     */
    public final void onResume()
	{
		super.onResume();
		isAutoZoom = true;
		if (App.instance == null)
		{
			return;
		}

		// The map stays frozen while the voice indicator is active.
		if (!voiceController.updateIndicator().isActive())
		{
			mapOpera.unfreezeMap();
		}

		isNaviStarted = false;
		if (AppConfig.USE_UI_3_0)
		{
			invalidateOptionsMenu();
		}

		// Coming back from playback into running navigation needs nothing more.
		if (backNavigating && MapOpera.isNavigating())
		{
			backNavigating = false;
		}

		if (inRouteMode && MapOpera.isCrossRoute())
		{
			inRouteMode = false;
		}

		// When moveBack refuses but the map centre already equals the car centre, moveBackEnforce
		// forces the move.
		if (backNavigating && !MapOpera.isNavigating())
		{
			if (!mapController.moveBack())
			{
				GaoCoordinate coord1 = new GaoCoordinate(0, 0);
				GaoCoordinate coord2 = new GaoCoordinate(0, 0);
				mapController.getMapCenter(coord1);
				mapController.getCarCenter(coord2);
				if (coord1.getLongitude() == coord2.getLongitude() && coord1.getLatitude() == coord2.getLatitude())
					MapObject.getObject().moveBackEnforce();
			}

			if (MapStatusManager.getInstance().getStatus() == 6
					|| MapStatusManager.getInstance().getStatus() == 8)
			{
				setBottomPanelVisible(true);
			}

			backNavigating = false;
		}

		if (inRouteMode && !MapOpera.isCrossRoute())
		{
			if (MapOpera.isNavigating())
			{
				setCurrentPointVisible(0);
				indicateButton.hide();
				inRouteMode = false;
				mapOpera.showPoiOnMap();
			} else
			{
				if (!mapController.moveBack())
				{
					GaoCoordinate coord1 = new GaoCoordinate(0, 0);
					GaoCoordinate coord2 = new GaoCoordinate(0, 0);
					mapController.getMapCenter(coord1);
					mapController.getCarCenter(coord2);
					if (coord1.getLongitude() == coord2.getLongitude() && coord1.getLatitude() == coord2.getLatitude())
						MapObject.getObject().moveBackEnforce();
				}
				setCurrentPointVisible(0);
				indicateButton.hide();

				if (MapStatusManager.getInstance().getStatus() == 6
						|| MapStatusManager.getInstance().getStatus() == 8)
				{
					setBottomPanelVisible(true);
				}

				inRouteMode = false;
			}
		}

		backHandled = false;
		if (isNavigating)
		{
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[Map] onResume shouldCloseCalDialog " + isNavigating);
			try
			{

				dismissDialog(1);
			} catch (Exception e)
			{
			}
			isNavigating = false;
			if (Tool.LOG)
				Tool.LOG_I("middleware", "[Map] onResume shouldCloseCalDialog set false");
		}

		mapOpera.repaintMap(true);
		gesturePro.setup(this);
		if (AppConfig.getProgressSource() != null)
			SearchManager.getInstance().setProgressListener(this);

	}

	/**
	 * Packs the state into a Bundle added to the superclass's UiObject under Map.class. onCreate
	 * reads it through getLastNonConfigurationInstance with the same keys as onSaveInstanceState.
	 */
	public final Object onRetainNonConfigurationInstance()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("firstStartApp", firstStartApp);
		bundle.putBoolean("firstLocation", firstLocation);
		bundle.putBoolean("firstStartLocation", firstStartLocation);
		bundle.putBoolean("showSimulateEndDlg", isRouteShown);
		bundle.putBoolean("shouldDoShowMapBack", backNavigating);
		if (externalListDialog != null)
			bundle.putBoolean("isExternalListShowing", externalListDialog.isShowing());
		else
			bundle.putBoolean("isExternalListShowing", false);
		bundle.putBoolean("calLastRoute", calLastRoute);
		bundle.putBundle("mMapOperaParam", mapOpera.saveState());
		bundle.putInt("nextDis", index);
		bundle.putSerializable("sPathInfo", pathInfo);
		bundle.putBoolean("appExitedDone", appExitedDone);

		bundle.putIntegerArrayList("mPendingDialogs", pendingDialogs);
		bundle.putInt("mCurrentShortcutResId", currentShortcutResId);
		// gps定位状态
		bundle.putBoolean("locateTimerRun", locateTimer.getStatus() == 1);
		bundle.putBoolean("isNeedRestartNavigator", isNeedRestartNavigator);

		if (Tool.LOG)
			Tool.LOG_I("middleware", "[Map] onRetainNonConfigurationInstance shouldCloseCalDialog " + isNavigating);

		bundle.putBoolean("shouldCloseCalDialog", isNavigating);

		bundle.putInt("oldAdmin", clickCount);
		bundle.putLong("lastLocateTime", lastLocateTime);
		bundle.putLong("lastUnLocateTime", lastClickTime);
		// 语音模式
		bundle.putBoolean("isEnterVoiceMode", isEnterVoiceMode);
		// 语音命令
		bundle.putSerializable("mVoiceAction", voiceAction);
		bundle.putBoolean("firstNetLocation", firstNetLocation);
		bundle.putSerializable("externalPoiList", externalPois);
		// 是否已进入AR模式
		bundle.putBoolean("shouldEnterARMode", arMode);
		// 是否有外界调用过
		bundle.putBoolean("hasExternalCall", hasExternalCall);
		// 是否正在加载POI数据
		bundle.putBoolean("poiHandlerLoading", netPoiLoader.isLoading());

		if (dialogPanel != null)
		{
			bundle.putBoolean("isProcessDialogShown", dialogPanel.isShowing());
		}
		bundle.putInt("curAdminicode", curAdminicode);
		if (voiceController != null)
		{
			bundle.putBundle("mVoiceBundle", voiceController.saveState());
		}
		return ((UiActivity.UiObject) super.onRetainNonConfigurationInstance()).addObject(Map.class, bundle);
	}

    /**
     * Writes the keys onCreate restores. "showSimulateEndDlg", "shouldDoShowMapBack",
     * "shouldDoShowCrossBack" and "shouldCloseCalDialog" hold isRouteShown, backNavigating,
     * inRouteMode and isNavigating.
     */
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
		outState.putBundle("mMapOperaParam", mapOpera.saveState());
		outState.putInt("nextDis", index);
		outState.putSerializable("sPathInfo", pathInfo);
		outState.putBoolean("appExitedDone", appExitedDone);
		outState.putIntegerArrayList("mPendingDialogs", pendingDialogs);
		outState.putInt("mCurrentShortcutResId", currentShortcutResId);
		outState.putBoolean("locateTimerRun", locateTimer.getStatus() == 1);
		outState.putBoolean("isNeedRestartNavigator", isNeedRestartNavigator);
		if (Tool.LOG) Tool.LOG_I("middleware", "[Map] onSaveInstanceState shouldCloseCalDialog " + isNavigating);
		outState.putBoolean("shouldCloseCalDialog", isNavigating);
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
		if(mProcessDialog != null)
			outState.putBoolean("isProcessDialogShown", mProcessDialog.isShowing());
		outState.putInt("curAdminicode",curAdminicode);
		if(voiceController!=null)
			outState.putBundle("mVoiceBundle", voiceController.saveState());
	}

    /**
     * Consumes the requests parked in AppConfig, each once: map-info URIs, shared positions, area
     * searches and geo query searches. In voice mode each is dropped unhandled. A handled request
     * sets hasExternalCall and clears its slot, in a finally block where parsing can throw.
     * Afterwards popups and a ready route are refreshed, a deferred theme is applied, and the
     * loader observers are registered again.
     */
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
				// Only the SHOWMAP, NAVI, GEOSHOWMAP and GEONAVI schemes are handled; a URI with
				// any other scheme is left in AppConfig.
				Uri data = intent.getData();
				// A null data enters this block, so the null branch below clears the stored
				// intent; otherwise the scheme is tested.
				if ((data==null||data.getScheme().equalsIgnoreCase("SHOWMAP"))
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
							
							// The scheme-specific part carries "lon,lat," in degrees, scaled by
							// 1,000,000: "116.5,40," gives 116500000 and 40000000. Empty values
							// fall back to 0,0; a lone value throws at get(1) and shows the error
							// toast.
							if(	postion != null
								&& postion.get(0) != null
								&& !"".equals(postion.get(0))
								&& postion.get(1) != null
								&& !"".equals(postion.get(1)))
							{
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
								// No city data at the point turns navigation into a map move.
								// GEONAVI contains NAVI, so the first replace already yields
								// GEOSHOWMAP.
								data = Uri.parse(data.toString().replace("NAVI", "SHOWMAP").replace("GEONAVI", "GEOSHOWMAP"));
							}
							
							//移动
							if(data!=null&&data.getScheme().equalsIgnoreCase("SHOWMAP")) 
							{
								//获取收藏
								POI lPoi = favStore.getFavorite(poi[0],poi[1]);
								SearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentA = new Intent();
								intentA.setAction("com.autonavi.xmgd.toc.action.moveMap");
								onNewIntent(intentA);
							}
							//设置目的输传入的scheme不属于上面情况--设置为目的地
							else if (data.getScheme().equalsIgnoreCase("NAVI"))
							{
								//获取收藏
								POI lPoi = favStore.getFavorite(poi[0],poi[1]);
								SearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentB = new Intent();
								intentB.setAction("com.autonavi.xmgd.toc.action.setDest");
								onNewIntent(intentB);
							}
							//移动
							else if(data.getScheme().equalsIgnoreCase("GEOSHOWMAP"))
							{
								// GEO schemes carry GeoCoordinate values, which are converted
								// before the favourite lookup.
								GaoCoordinate aa = new GaoCoordinate(new GeoCoordinate(poi[0],poi[1])) ;
								POI lPoi = favStore.getFavorite(aa.getLongitude(),aa.getLatitude());
								SearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentA = new Intent();
								intentA.setAction("com.autonavi.xmgd.toc.action.moveMap");
								onNewIntent(intentA);
							}
							//设置目的输传入的scheme不属于上面情况--设置为目的地
							else if (data.getScheme().equalsIgnoreCase("GEONAVI"))
							{
								GaoCoordinate aa = new GaoCoordinate(new GeoCoordinate(poi[0],poi[1])) ;
								POI lPoi = favStore.getFavorite(aa.getLongitude(),aa.getLatitude());
								SearchManager.getInstance().setSelectedPoi(lPoi);
								
								Intent intentB = new Intent();
								intentB.setAction("com.autonavi.xmgd.toc.action.setDest");
								onNewIntent(intentB);
							} 
						}catch (NumberFormatException e) {
							App.getApp().showToast("请正确传入参数！");
						}catch(Exception e){
							App.getApp().showToast("请正确传入参数！");
						}finally{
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
						// A name and non-zero lon and lat are required. existCityData returning -1
						// or 0 only adds a warning toast; the map still moves there.
						if (name != null && lon != 0 && lat != 0) {
							// 经纬度验证
							int index = MapObject.getObject().existCityData(
									lon, lat);
							if (index == -1) {
								App.getApp().showToast("经纬度有误，无法定位到该点！");
							} else if (index == 0) {
								App.getApp().showToast(
										"该点所在区域无数据，无法定位到该点！");
							}
							
							// 获取收藏
							PoiStore favStore = new PoiStore();
							POI lPoi = favStore.getFavorite(lon, lat);
							// getFavorite asks the engine for the POI at the point; where it finds
							// none, a new POI stands at the shared position.
							if (lPoi == null) {
								lPoi = new POI();
								lPoi.lLat = lat;
								lPoi.lLon = lon;
							}
							// The shared name replaces the POI's name.
							lPoi.copyName(Tool.getBytes(name));
							if( lPoi != null ) {
								if (Tool.LOG) Tool.LOG_I("middleware", "[Map] doShareRequest  poi  lon=" + lPoi.lLon + " lat=" + lPoi.lLat);
							}
							SearchManager.getInstance().setSelectedPoi(lPoi);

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
			// Area search. Open result dialogs close, and the area name becomes an admin code
			// using the current locale. A keyword search starts, or an address search when there
			// is no keyword. A started search makes this activity the progress listener and shows
			// dialog 11; onFinish takes the result.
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
					int id = AppConfig.getAdminCode(name,this.getResources().getConfiguration().locale);
					// -1 means no admin code matched, so the request is dropped with a toast.
					if (id == -1) {
						App.getApp().showToast("您所访问的城市数据未下载或者区域有误，请传入正确参数！");
						AppConfig.setSamsungIntent((Intent)null);
					} else {
						SearchManager.getInstance().setSearchArea(id);
						int language = App.getApp().getSystemLanguage();
						
						if (keyword != null) {

							// English (1) searches the raw text; other languages pass it through
							// Tool.ToSBC first.
							if (language == 1) {// en
								if (SearchManager.getInstance().requestKeywordSearch(keyword)){
									SearchManager.getInstance().setProgressListener(this);
									AppConfig.setSamsungAction(intent.getAction());
									showDialog(11);
								}else{
									App.getApp().showToast(R.string.text_searching);
								}
							} else {
								String temp = Tool.ToSBC(keyword);
								// 按关键字搜索
								boolean isDone = SearchManager.getInstance().searchByMixed(temp);							
								if (isDone) {
									SearchManager.getInstance().setProgressListener(this);
									AppConfig.setSamsungAction(intent.getAction());
									showDialog(11);
								} else {
									App.getApp().showToast(R.string.text_searching);
								}	
							}
						} else {
							if (address != null) {
								if (language == 1) {// en
									if( SearchManager.getInstance().requestAddressSearch(address)){
										SearchManager.getInstance().setProgressListener(this);
										AppConfig.setSamsungAction(intent.getAction());
										showDialog(11);

									}else{
										App.getApp().showToast(R.string.text_searching);
									}
								} else {
									String temp = Tool.ToSBC(address);
									if( SearchManager.getInstance().requestAddressSearch(temp)){
										SearchManager.getInstance().setProgressListener(this);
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
			// Geo query search. Only a decoded URI starting "geo:0,0?q=" with text after it is
			// searched, so "geo:0,0?q=coffee%20shop" searches "coffee shop". NAVIGATE stores
			// setDest as the pending external action, and anything else stores moveMap. Both
			// observers register, the list resets and netPoiLoader starts; dataLoaded shows the
			// results.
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
									externalPoiAdapter.setPoiArray(null);
									externalPoiAdapter.notifyDataSetChanged();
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
		
		// A cross route gets its popup refreshed, and a ready route is recalculated.
		if( mapOpera.isCrossRoute() ) {
			mapOpera.updateCrossPopup();
		}

		if( mapOpera.isRouteReady() ) {
			mapOpera.recalculateRoute();
		}

		// A theme change that arrived while another screen was on top is applied now.
		if(isLocked) {
			applyTheme(mapOpera.isPortrait(), mapOpera.isDayMode());
			isLocked = false;
		}
		
		// update favorite popupwindow information
		mapOpera.updateFavPopup((POI)null);
		mapOpera.updateDestPopup(null);
		
		//注册netPoiLoader
		if(netPoiLoader != null &&  (AppConfig.getExternalAction()!=null||isPoiLoading)) {
			//注册netPoiLoader的listener
			netPoiLoader.registerObserver(this);
			//注册pageableListView到netpoiloader
			netPoiLoader.registerObserver(pageableListView);
			if(isPoiShown){
				isPoiShown = false;
				if(!netPoiLoader.isLoading()) //如果netPoiLoader没有在加载
					netPoiLoader.getValues();
			}
		}
		
		long time3 = Calendar.getInstance().getTimeInMillis();
		if ( Tool.LOG ) Tool.LOG_I("middleware","[Map]  onStart time = "+(time3 - time2)); 
	}

    /**
     * Clearing isAutoZoom stops navigation updates from repainting while the screen is stopped.
     */
    @Override
	public final void onStop()
	{
		super.onStop();
		isAutoZoom = false;
		if ( Tool.LOG ) Tool.LOG_I("middleware", "[Map]  onStop");
	}

    /**
     * A locale change with an active route rebuilds the route text in the new language and resets
     * the next road name from node 1. An orientation change reapplies the theme. A locale change
     * also retitles the layers and informs MapOpera.
     */
    @Override
	protected final void onUiConfigurationChanged(Configuration oldConfig,
			Configuration newConfig)
	{
		if ( Tool.LOG ) Tool.LOG_I("middleware", "[Map]  onUiConfigurationChanged");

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

    /**
     * When the superclass reports that the process will exit, this screen finishes and Start opens
     * in a new task.
     */
    @Override
	protected final void onUiProcessKilled(boolean willExit)
	{
		super.onUiProcessKilled(willExit);
		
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
		// Queued dialogs show in order when focus returns, then the queue is cleared, so each one
		// shows only once.
		if ( hasFocus ) {
			if ( null != pendingDialogs
					&& pendingDialogs.size() > 0 )
			{
				for(Integer dlgId : pendingDialogs) {
					this.showDialog(dlgId);
				}
				pendingDialogs.clear();
			}
		}
	}

    /**
     * AR plugin requests are not served; both methods return false.
     */
    @Override
	public final boolean requestAroundInfo(List param, Bundle param2) {
		return false;
	}

    @Override
	public final boolean requestARInfo(Bundle param) {
		return false;
	}
    /** 提示信息 */
    final void showMessage(String message) {
        // Short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** 提示打开GPS */
    final void promptEnableGps() {
        // Dialog 4 asks to turn GPS on.
        showDialog(4);
    }

    /** 打开地图上所显示POI (showMap 弹出框) 的详情 */
    final void handleViewClick() {
        // Opens the details of the POI shown by the showMap popup.
        new PoiDetailClickListener(mapOpera, mapOpera.showMapPoi).onClick(null);
    }

    /** 高速路口引导: 显示或隐藏, 日夜样式 */
    private void updateHighwayGuide(boolean visible, boolean night) {
        // onChanged takes the day flag, hence !night.
        highwayGuide.onChanged(!night);
        if (visible) {
            if (highwayGuide.isHide()) {
                highwayGuide.show();
            }
        } else if (!highwayGuide.isHide()) {
            highwayGuide.hide();
        }
    }

    /** 目的地名称显示在下一道路栏 */
    private void setDestinationName(String name) {
        // During navigation the next-road line shows the destination name.
        nextRoadText.setText(name);
    }
}
