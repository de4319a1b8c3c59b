package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.citydata.DataUpdateManager;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.CarLaneView;
import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDHighwayGuide;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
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
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.ui.optional.widget.RouteProgress;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutDialog;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.shortcut.ShortcutRegistry;
import com.autonavi.xmgd.shortcut.WholeViewAction;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.ActionInfo;
import com.autonavi.xmgd.voice.SpeechView;
import com.meltadex.mek.POI;
import java.util.ArrayList;

public final class Map extends MapActivity
    implements MapLayerListener, ShortcutListener, IProgressListener,
    IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener, MapStatusListener,
    IDataLoaderHandler.IDataLoadedCallback, ActionCallback {

  MapOpera mapOpera;
  private MapView mapView;
  MapActivity.IMapController mapController;
  private NavigateStateHolder pathInfo;
  private RelativeLayout titleLayout;
  private GDScrollText roadNameText;
  private GDScrollText nextRoadText;
  private Button nextCrossDistanceButton;
  private ImageView nextCrossDirImage;
  private Button currentSpeedButton;
  private GDCurrentPointButtonEx currentPointButton;
  private ArrayList cachedList;
  private ImageView cameraIcon;
  private ImageView speedIcon;
  private CarLaneView carLaneView;
  private GDHighwayGuide highwayGuide;
  private TextView restDistanceText;
  private ImageButton shortcutButton;
  private ShortcutDialog shortcutDialog;
  private ImageButton moveIndicateButton;
  DiscMenu discMenu;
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
  private TextView floatPanelTitle;
  NetPoiDataLoaderHandler netPoiLoader;
  private boolean isPoiLoading;
  private POIExpandableListAdapter externalPoiAdapter;
  GDPageableListView pageableListView;
  private GDImageButton viewSwitchButton;
  private GDZoomButton zoomButton;
  GDIndicateButton indicateButton;
  private GDImageButton gpsButton;
  private GDImageButton arButton;
  private GDImageButton broadcastButton;
  private GDImageButton voiceButton;
  private TextView scaleText;
  private TextView testVersionText;
  private AlertDialog alertDialog;
  FloatPanel floatPanel;
  POI[] externalPois;
  private GesturePro gesturePro;
  private int nextDistance = 0;
  private boolean firstStartApp = true;
  private boolean firstLocation = true;
  private boolean firstStartLocation = true;
  boolean firstNetLocation = true;
  private boolean calLastRoute = false;
  private boolean shouldDoShowMapBack = false;
  private boolean shouldDoShowCrossBack = false;
  private boolean showSimulateEndDlg = false;
  private boolean appExitedDone = false;
  private boolean isNeedRestartNavigator = false;
  private boolean shouldCloseCalDialog = false;
  private boolean hasExternalCall = false;
  private boolean beKilledByProgress = false;
  private long lastLocateTime = 0L;
  private long lastUnLocateTime = 0L;
  private int oldAdmin = 0;
  private ArrayList pendingDialogs = new ArrayList<>();
  private final GDTimer locateTimer;
  private TelephonyManager telephonyManager;
  private GDPhoneStateListener phoneStateListener;
  int currentShortcutResId;
  private RouteProgress routeProgress;
  public boolean isEnterVoiceMode;
  public SpeechView voiceController;
  public ActionInfo voiceAction;
  private Bundle voiceBundle;
  private ExpandableListView poiExpandableView;
  private POIExpandableListAdapter poiAdapter;
  private boolean isExternalListShowing;
  private Bundle mapOperaParam;
  private boolean shouldEnterArMode;
  private int curAdminicode;

  @Override
  public final void onCreate(Bundle bundle) {
    if (Tool.LOG) {
      Tool.LOG_I("middleware", "[Map]  Map onCreate");
    }
    super.onCreate(bundle);
    if (Tool.LOG) {
      Tool.LOG_I("middleware", "[map]onCreate  mBeKilledByProgress=" + beKilledByProgress);
    }
    // When the activity is flagged as killed, creation stops right after super.onCreate, before
    // any view or listener is set up, so every later field stays unset.
    if (beKilledByProgress) {
      return;
    }
    AppConfig.getInstance();
    AppConfig.mapActivityCreated = true;
    // Without a successfully created App, none of the engine singletons used below can be relied
    // on, so the activity returns with no content view.
    if (App.instance == null || !App.getApp().hasCreateSuccess()) {
      if (Tool.LOG) {
        Tool.LOG_I("middleware", "[Map] onCreate App.instance == null");
      }
      return;
    }
    Intent intent = getIntent();
    // An external launch action carrying exactly this flag combination ends creation before the
    // layout is set, so the map is never built for that intent.
    if (intent != null && intent.getAction() != null && AppConfig.isExternalLaunchAction(intent.getAction())
        && intent.getFlags() == 269484032) {
      return;
    }
    // Window features must be requested before setContentView; 9 is the action bar overlay
    // feature, so the map draws beneath the bar.
    if (AppConfig.useHoloTheme) {
      requestWindowFeature(9);
      setTheme(android.R.style.Theme_Holo);
    }
    setContentView(R.layout.map);

    // State saved by onSaveInstanceState
    if (bundle != null) {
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
      // This replaces the initial empty list and is null if the key was never saved.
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
      // The locate timer is restarted with the same 20 second period whether state comes from the
      // bundle or the retained object.
      if (locateTimerRun) {
        locateTimer.start(20000L);
      }
      shouldCloseCalDialog = bundle.getBoolean("shouldCloseCalDialog");
      hasExternalCall = bundle.getBoolean("hasExternalCall");
    }

    // State kept across a configuration change
    UiActivity.UiObject lastNonConfigurationInstance = (UiActivity.UiObject) getLastNonConfigurationInstance();
    if (lastNonConfigurationInstance != null) {
      // The object stored under Map.class is assumed to be a Bundle holding the same keys as the
      // saved state.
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
    // The stored shortcut resource id always overrides the restored value; 0 means no shortcut was
    // stored and is mapped to the whole-view icon below.
    currentShortcutResId = AppConfig.preferences.getInt("SHORTCUT_RESOURCE_ID", 0);
    // One-time global setup runs only on the first start of a normal launch, not when a developer
    // call owns initialisation and not after a restore.
    if (!App.getApp().isDeveloperCall() && firstStartApp) {
      if (Tool.LOG) {
        Tool.LOG_I("middleware", "[Map]  doWhileNotDeveloperInit");
      }
      AppConfig.getInstance();
      AppConfig.prepareDirs();
      DataUpdateManager.getInstance()
          .init(String.valueOf(AppConfig.cityCode), AppConfig.dataDirName, App.ImageOnSDCard, App.NAVIDATA);
      HTTPService.getService();
      SearchManager.getInstance();
      // Pushing the class name marks the map as the bottom entry of the history stack.
      HistoryStack.getObject().push(Map.class.getName());
    }
    // The listener is added on every creation, including after restores.
    MapLayerManager.getInstance().addListener(this);
    mapView = (MapView) findViewById(R.id.mapview);
    // The MapView's own zoom and view-switch controls are turned off because this activity
    // supplies its own buttons for both.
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
    // MapOpera must exist before any view below reads road name, night mode or voice mode from it.
    mapOpera = new MapOpera(this, mapController, mapView);
    // Restoring MapOpera state only happens when a saved parameter bundle was found.
    if (mapOperaParam != null) {
      mapOpera.restoreState(mapOperaParam);
    }
    // On a first start the route holder is created empty; otherwise it is taken from the retained
    // object first and then from the saved bundle.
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
        // This path reads the bundle directly, so it relies on bundle being non-null whenever
        // firstStartApp is false.
        pathInfo = (NavigateStateHolder) bundle.getSerializable("sPathInfo");
      }
    }
    // The initial map centre, its admin code, area name and road name are published once so map
    // layers start with the current location context.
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
      MapLayerManager.getInstance().updateMapInfo(mapInfo);
    }
    // Initialised is set only after device info is ready, and mapReady is set at the very end of
    // creation.
    if (firstStartApp) {
      DeviceInfoUtil.init();
      AppConfig.getInstance().setInitialized(true);
    }
    netPoiLoader = NetPoiDataLoaderHandler.getInstance(7002);
    MapStatusManager.getInstance().addListener(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View actionBarView;
    // With the Holo theme the road, distance and shortcut views live in a custom action bar view;
    // without it, actionBarView stays null and those views come from the main layout.
    if (AppConfig.useHoloTheme) {
      actionBarView = inflater.inflate(R.layout.map_actionbar, null);
      ActionBar actionBar = getActionBar();
      actionBar.setCustomView(actionBarView);
      // 19 shows the logo, home and custom view; from API 14 it is narrowed to 18, home plus
      // custom view, with the voice icon as the home icon.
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
    shortcutDialog = new ShortcutDialog(this, R.style.theme_shortcut_widget, R.layout.shortcuts_box);
    // Showing and immediately dismissing the dialog forces its content to be built so the listener
    // can be set and shortcuts refreshed before first real use.
    shortcutDialog.show();
    shortcutDialog.dismiss();
    shortcutDialog.setShortcutListener(this);
    // The whole-view shortcut is registered before the refresh so it appears in the dialog.
    ShortcutRegistry.getInstance()
        .addShortcut(R.drawable.btn_wholeview_shortcut, R.string.avoid_shortcut, WholeViewAction.class);
    shortcutDialog.refreshShortcuts();
    if (AppConfig.useHoloTheme) {
      shortcutButton = (ImageButton) actionBarView.findViewById(R.id.btnShortcut);
    } else {
      shortcutButton = (ImageButton) findViewById(R.id.btnShortcut);
    }
    shortcutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shortcutbuttonshape));
    // A stored id of 0 falls back to the whole-view icon and that id becomes the current shortcut.
    if (currentShortcutResId == 0) {
      shortcutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_wholeview_shortcut));
      currentShortcutResId = R.drawable.btn_wholeview_shortcut;
    } else {
      shortcutButton.setImageDrawable(getResources().getDrawable(currentShortcutResId));
    }
    // The search shortcut is disabled while a route is busy or POIs are being browsed.
    if (currentShortcutResId == R.drawable.btn_search_shortcut) {
      if (!MapOpera.isRouteBusy()) {
        if (MapOpera.isPoiBrowsing()) {
          shortcutButton.setEnabled(false);
        }
      } else {
        shortcutButton.setEnabled(false);
      }
    }
    // Without the Holo theme the button is always the voice shortcut and shown; with it the button
    // is hidden and opens the shortcut dialog.
    if (!AppConfig.useHoloTheme) {
      shortcutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_voice_shortcut));
      currentShortcutResId = R.drawable.btn_voice_shortcut;
      shortcutButton.setOnClickListener(new VoiceShortcutClickListener(this));
    } else {
      shortcutButton.setOnClickListener(new ShortcutClickListener(this));
    }
    if (!AppConfig.useHoloTheme) {
      shortcutButton.setVisibility(0);
    } else {
      shortcutButton.setVisibility(8);
    }
    if (!AppConfig.useHoloTheme) {
      titleLayout = (RelativeLayout) findViewById(R.id.map_title);
    }
    if (AppConfig.useHoloTheme) {
      roadNameText = (GDScrollText) actionBarView.findViewById(R.id.roadname);
      roadNameText.setTextColor(-1);
    } else {
      roadNameText = (GDScrollText) findViewById(R.id.roadname);
    }
    roadNameText.setFocusable(false);
    roadNameText.setTextSize(getResources().getDimension(R.dimen.map_roadname_textsize));
    roadNameText.setText(mapOpera.getRoadName());
    roadNameText.setOnClickListener(new RoadNameClickListener(this));
    if (AppConfig.useHoloTheme) {
      nextRoadText = (GDScrollText) actionBarView.findViewById(R.id.nextCrossName);
      nextRoadText.setTextColor(-1);
    } else {
      nextRoadText = (GDScrollText) findViewById(R.id.nextCrossName);
    }
    nextRoadText.setTextSize(getResources().getDimension(R.dimen.map_roadname_textsize));
    nextRoadText.setOnClickListener(new NextCrossNameClickListener(this));
    if (AppConfig.useHoloTheme) {
      restDistanceText = (TextView) actionBarView.findViewById(R.id.restDistance);
      restDistanceText.setTextColor(-1);
    } else {
      restDistanceText = (TextView) findViewById(R.id.restDistance);
    }
    // Only the non-Holo layout gets the fixed 28 size; gravity 17 centres the text in both
    // layouts.
    if (!AppConfig.useHoloTheme) {
      restDistanceText.setTextSize(28.0F);
    }
    restDistanceText.setGravity(17);
    testVersionText = (TextView) findViewById(R.id.testStringView);
    testVersionText.setText("\u6d4b\u8bd5\u7248\u672c,\u4e25\u7981\u9500\u552e!");
    // The test version notice is set but kept invisible while still taking layout space.
    testVersionText.setVisibility(4);
    gpsButton = (GDImageButton) findViewById(R.id.btnGPSStatus);
    gpsButton.setFocusable(false);
    updateGpsButton(mapOpera.isNightMode());
    gpsButton.setOnClickListener(new GpsStatusClickListener(this));
    arButton = (GDImageButton) findViewById(R.id.btnARSwitch);
    arButton.setFocusable(false);
    updateArButton(mapOpera.isNightMode());
    arButton.setOnClickListener(new ArSwitchClickListener(this));
    // Exactly one of the GPS status and AR switch buttons is visible, both sharing the same spot;
    // INVISIBLE keeps layout space for the hidden one.
    if (AppConfig.arSupported) {
      gpsButton.setVisibility(4);
      arButton.setVisibility(0);
    } else {
      gpsButton.setVisibility(0);
      arButton.setVisibility(4);
    }
    broadcastButton = (GDImageButton) findViewById(R.id.btnRTBroadcast);
    updateBroadcastButton(mapOpera.isNightMode());
    broadcastButton.setOnClickListener(new BroadcastClickListener(this));
    scaleText = (TextView) findViewById(R.id.scale_text);
    updateScaleText();
    voiceButton = (GDImageButton) findViewById(R.id.btnVoice);
    updateVoiceButton(mapOpera.getVoiceMode(), mapOpera.isNightMode());
    voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
    zoomButton = (GDZoomButton) findViewById(R.id.zoomButton);
    zoomButton.setFocusable(false);
    zoomButton.onChanged(mapOpera.isNightMode());
    updateZoomButton();
    zoomButton.setIZBClickListener(new ZoomButtonClickListener(this));
    Button mockGpsButton = (Button) findViewById(R.id.MockGpsButton);
    mockGpsButton.setOnClickListener(new MockGpsClickListener(this));
    mockGpsButton.setVisibility(4);
    currentPointButton = (GDCurrentPointButtonEx) findViewById(R.id.currentPoint);
    // Visibility is set once unconditionally and then corrected for POI browsing, where the
    // current point button is hidden.
    setCurrentPointVisibility(0);
    currentPointButton.setFocusable(false);
    currentPointButton.setICPClickListener(new CurrentPointClickListener(this));
    if (MapOpera.isPoiBrowsing()) {
      setCurrentPointVisibility(4);
    } else {
      setCurrentPointVisibility(0);
    }

    // Menu shown for the current point
    cachedList = new ArrayList<>();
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
      // The share item is tagged with the SMS string id, not the share label id, so handlers
      // matching on tags must use list_sendSMS.
      shareItem.setTag(R.string.list_sendSMS);
      cachedList.add(shareItem);
    }
    if (Yaho.config[22]) {
      GDMenuItem feedbackItem = new DataFeedbackMenuItem(this, getString(R.string.list_datafeedback));
      feedbackItem.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/feedback.png"));
      feedbackItem.setTag(R.string.list_datafeedback);
      cachedList.add(feedbackItem);
    }
    // In the Holo layout the current point and indicate buttons stay hidden regardless of the
    // state set above.
    if (AppConfig.useHoloTheme) {
      currentPointButton.setVisibility(4);
    }
    indicateButton = (GDIndicateButton) findViewById(R.id.indicateButton);
    indicateButton.setFocusable(true);
    indicateButton.onChanged(mapOpera.isNightMode());
    // Prior and next stay enabled unless MapOpera reports no neighbouring POI in that direction.
    if (!mapOpera.hasPrevPoi()) {
      indicateButton.setPriorEnable(false);
    }
    if (!mapOpera.hasNextPoi()) {
      indicateButton.setNextEnable(false);
    }
    indicateButton.setIIBClickListener(new IndicateButtonClickListener(this));
    if (MapOpera.isPoiBrowsing()) {
      indicateButton.show();
    } else {
      indicateButton.hide();
    }
    if (AppConfig.useHoloTheme) {
      indicateButton.setVisibility(4);
    }
    currentSpeedButton = (Button) findViewById(R.id.currentSpeed);
    currentSpeedButton.setGravity(16);
    currentSpeedButton.setTypeface(Typeface.DEFAULT_BOLD);
    if (AppConfig.useHoloTheme) {
      currentSpeedButton.setBackgroundDrawable(null);
    }
    currentSpeedButton.setFocusable(false);
    // Speed starts at 0 until the first location update arrives.
    updateSpeed(0);

    // Disc menu items
    discItemEnd = new DiscMenuItem(getString(R.string.list_tohere));
    discItemEnd.setOnClickedListener(new DiscEndPointListener(this));
    discItemEnd.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/end_point.png"));
    discItemPass = new DiscMenuItem(getString(R.string.list_passhere));
    discItemPass.setOnClickedListener(new DiscMidPointListener(this));
    discItemPass.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/middle_point.png"));
    discItemStart = new DiscMenuItem(getString(R.string.list_fromhere));
    discItemStart.setOnClickedListener(new DiscStartPointListener(this));
    discItemStart.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/start_point.png"));
    discItemFavorite = new DiscMenuItem(getString(R.string.list_stowfavorite));
    discItemFavorite.setOnClickedListener(new DiscFavoriteListener(this));
    discItemFavorite.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/favo_point.png"));
    discItemDisplay = new DiscMenuItem(getString(R.string.list_stowdsp));
    discItemDisplay.setOnClickedListener(new DiscDisplayListener(this));
    discItemDisplay.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/dsp_point.png"));
    if (Yaho.config[31]) {
      discItemContact = new DiscMenuItem(getString(R.string.list_stowcontact));
      discItemContact.setOnClickedListener(new DiscContactListener(this));
      discItemContact.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/contact.png"));
    }
    discItemHome = new DiscMenuItem(getString(R.string.list_sethome));
    discItemHome.setOnClickedListener(new DiscHomeListener(this));
    discItemHome.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/home_point.png"));
    discItemCompany = new DiscMenuItem(getString(R.string.list_setcompany));
    discItemCompany.setOnClickedListener(new DiscCompanyListener(this));
    discItemCompany.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/company_point.png"));
    if (Yaho.config[5]) {
      discItemShare = new DiscMenuItem(getString(R.string.list_sharePoi));
      discItemShare.setOnClickedListener(new DiscShareListener(this));
      discItemShare.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/share.png"));
    }
    if (Yaho.config[22]) {
      discItemFeedback = new DiscMenuItem(getString(R.string.list_datafeedback));
      discItemFeedback.setOnClickedListener(new DiscFeedbackListener(this));
      discItemFeedback.setIcon(Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + "curpoint/feedback.png"));
    }
    discMenu = (DiscMenu) findViewById(R.id.discMenu);
    discMenu.setDiscRadius(getResources().getInteger(R.integer.map_currentmenu_radius));
    discMenu.hide();
    moveIndicateButton = (ImageButton) findViewById(R.id.btnMoveIndicate);
    moveIndicateButton.setOnClickListener(new MoveIndicateClickListener(this));
    moveIndicateButton.setVisibility(4);
    nextCrossDistanceButton = (Button) findViewById(R.id.nextCrossDistanceView);
    nextCrossDistanceButton.setFocusable(false);
    nextCrossDistanceButton.setFocusableInTouchMode(false);
    if (AppConfig.useHoloTheme) {
      nextCrossDistanceButton.setBackgroundResource(R.drawable.nextcrossdistance);
    }
    nextCrossDistanceButton.setOnClickListener(new NextCrossDistanceClickListener(this));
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
    int mapViewIndex = rootLayout.indexOfChild(mapView);
    rootLayout.addView(floatPanel, mapViewIndex + 1, panelParams);
    floatPanelTitle = (TextView) floatPanel.findViewById(R.id.float_panel_title);
    floatPanel.findViewById(R.id.float_panel_bg).setOnClickListener(new FloatPanelClickListener(this));
    setupFloatPanel();
    routeProgress = (RouteProgress) findViewById(R.id.routeProgress);
    routeProgress.setVisibility(4);
    updateRouteProgress();
    // Road node data is applied only when navigation info already exists, as after a restore
    // during guidance.
    if (mapOpera.getNavigateInfo() != null) {
      updateRoadNode(mapOpera.getNavigateInfo().mRoadNode);
    }
    updateHighwayGuide(mapOpera.isHighwayGuideVisible(), mapOpera.isNightMode());
    // Route views and the destination name show only while navigating or simulating; index 1 of
    // pointNames holds the destination name.
    if (MapOpera.isNavigating() || MapOpera.isSimulating()) {
      showRouteViews(true);
      if (pathInfo != null && pathInfo.pointNames != null) {
        setDestinationName(pathInfo.pointNames[1]);
      }
    } else {
      showRouteViews(false);
    }
    // The voice view receives the restored voice bundle, so a voice session can resume; it is
    // visible only when voice mode was active.
    voiceController = new SpeechView(this, this, voiceBundle);
    RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(-1, -1);
    // With Holo the voice view is pushed down by a top margin; otherwise it is placed below the
    // title bar.
    if (AppConfig.useHoloTheme) {
      voiceParams.setMargins(0,
          (int) getResources().getDimension(R.dimen.map_curcrossdistance_paddingtop), 0, 0);
    } else {
      voiceParams.addRule(3, R.id.map_title);
    }
    rootLayout.addView(voiceController, voiceParams);
    voiceController.setVisibility(isEnterVoiceMode ? 0 : 4);
    if (AppConfig.useHoloTheme) {
      // With Holo, a global layout listener follows action bar layout changes.
      getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ActionBarLayoutListener(this));
    }
    poiExpandableView = new ExpandableListView(getApplicationContext());
    poiAdapter = new POIExpandableListAdapter();
    poiAdapter.setContext(this);
    poiAdapter.setHideDetail(true);
    poiAdapter.setIsExpandableChild(false);
    // The history list starts with the POIs currently held by SearchManager.
    poiAdapter.setPoiArray(SearchManager.getInstance().getPoiList());
    poiExpandableView.setAdapter(poiAdapter);
    poiExpandableView.setGroupIndicator(null);
    poiExpandableView.setFastScrollEnabled(true);
    poiExpandableView.setOnGroupClickListener(new HistoryGroupClickListener(this));
    externalPoiAdapter = new POIExpandableListAdapter();
    externalPoiAdapter.setContext(this);
    externalPoiAdapter.setIsExpandableChild(false);
    externalPoiAdapter.setPoiArray(null);
    externalPoiAdapter.setIsShowNumbers(true);
    externalPoiAdapter.setHideDetail(true);
    // The external list is filled with any restored external POIs; a null array leaves it empty.
    externalPoiAdapter.setPoiArray(externalPois);
    pageableListView = new GDPageableListView(this, false);
    pageableListView.setAdapter(externalPoiAdapter);
    pageableListView.setGroupIndicator(null);
    pageableListView.setDataLoaderHandler(netPoiLoader);
    pageableListView.setOnGroupClickListener(new ExternalPoiGroupClickListener(this));
    // AR mode is re-entered only if it was active before and at least one AR plugin is available.
    if (mapOpera.getArPluginCount() > 0 && shouldEnterArMode) {
      enterArMode();
    }
    telephonyManager = (TelephonyManager) getSystemService("phone");
    // 32 listens for call state changes; phoneStateListener is passed as it stands.
    telephonyManager.listen(phoneStateListener, 32);
    if (firstStartApp) {
      AppConfig.getInstance().setMapReady(true);
    }
    // The gesture handler is created last, after all views it may act on exist.
    gesturePro = new GesturePro();
    gesturePro.setListener(this);
  }
}
