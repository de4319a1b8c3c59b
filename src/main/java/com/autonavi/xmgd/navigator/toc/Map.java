package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.CarLaneView;
import com.autonavi.xmgd.controls.GDCurrentPointButtonEx;
import com.autonavi.xmgd.controls.GDHighwayGuide;
import com.autonavi.xmgd.controls.GDImageButton;
import com.autonavi.xmgd.controls.GDIndicateButton;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.controls.GDScrollText;
import com.autonavi.xmgd.controls.GDZoomButton;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.discmenu.DiscMenu;
import com.autonavi.xmgd.discmenu.DiscMenuItem;
import com.autonavi.xmgd.maplayer.LayerListAdapter;
import com.autonavi.xmgd.maplayer.MapLayerListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.BaseNavigate;
import com.autonavi.xmgd.middleware.map.DogObject;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.ScrCoordinate;
import com.autonavi.xmgd.middleware.map.ZoomObject;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.ui.MapActivity;
import com.autonavi.xmgd.middleware.ui.MapView;
import com.autonavi.xmgd.middleware.ui.optional.widget.FloatPanel;
import com.autonavi.xmgd.middleware.ui.optional.widget.RouteProgress;
import com.autonavi.xmgd.middleware.utility.GesturePro;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.shortcut.ShortcutDialog;
import com.autonavi.xmgd.shortcut.ShortcutListener;
import com.autonavi.xmgd.voice.ActionCallback;
import com.autonavi.xmgd.voice.VoiceAssistant;
import com.autonavi.xmgd.voice.VoiceRecognizer;
import com.meltadex.dog50.ASESAFEDATA;
import com.meltadex.dog50.ASEUDHEAD;
import com.meltadex.dog50.ASEUSERPOI;
import com.meltadex.mek.GUIDEPOST;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADNODE;
import com.meltadex.tts.TtsService;
import java.util.ArrayList;

/**
 * Main map screen. It routes navigation updates from the engine into the on-screen widgets (lane
 * view, highway guide, safety-camera icons, route progress), and also serves as the callback
 * target for layers, shortcuts, progress, AR, gestures, data loading and voice actions.
 */
public final class Map extends MapActivity implements MapLayerListener,
    ShortcutListener, IProgressListener,
    IAugmentedRealityPlugin.IAugmentedRealityCallBack, GesturePro.IGestureProListener,
    MapCallback, IDataLoaderHandler.IDataLoadedCallback, ActionCallback {
    /**
     * Scale captions, ordered from widest (index 0) to closest zoom; the position in the array is
     * the scale level.
     */
    private static final String[] distanceLabels = { "1000KM", "200KM", "50KM",
            "10KM", "5KM", "2KM", "1KM", "500M", "200M",
            "100M", "50M", "25M", "15M" };
    MapOpera mapOpera;
    private MapView mapView2;
    MapActivity.IMapController mapController2;
    private NavigateStateHolder pathInfo;
    private RelativeLayout overlayLayout;
    private GDScrollText roadNameText;
    private GDScrollText nextRoadText;
    private Button nextCrossDistanceButton;
    private ImageView arrowImage;
    private Button backButton;
    private GDCurrentPointButtonEx currentPointButton;
    ArrayList poiMenuItems;
    ArrayList poiList;
    ArrayList guideList;
    private ArrayList cachedList;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private CarLaneView carLaneView;
    private GDHighwayGuide highwayGuide;
    private TextView distanceText;
    private ImageButton settingsButton;
    private ShortcutDialog mapStateHolder;
    private ImageButton exitButton;
    DiscMenu discMenu;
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
    private TextView cityNameText;
    NetPoiDataLoaderHandler netPoiLoader;
    private boolean isPoiShown;
    private POIExpandableListAdapter poiAdapter2;
    GDPageableListView pageableListView;
    private GDImageButton viewModeButton;
    private GDZoomButton zoomButton;
    GDIndicateButton indicateButton;
    private GDImageButton gpsButton;
    private GDImageButton arButton;
    private GDImageButton rtbButton;
    private GDImageButton routeButton;
    private TextView distanceLabel;
    private TextView speedText;
    private Dialog dialogPanel;
    private Dialog currentDialog;
    private Dialog exitDialog;
    private Dialog infoDialog;
    private Dialog listDialog;
    private AlertDialog chooseRouteDialog;
    private AlertDialog errorDialog;
    private AlertDialog warningDialog;
    private AlertDialog promptDialog;
    private AlertDialog noticeDialog;
    private AlertDialog tipDialog;
    private BaseAdapter listAdapter;
    private Dialog popupDialog;
    private AlertDialog selectDialog;
    LayerListAdapter mapLayersAdapter;
    FloatPanel floatPanel;
    POI[] externalPois;
    private View arView;
    private GesturePro gesturePro;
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
    private boolean isTrafficShown = false;
    private boolean isGpsReady = false;
    private boolean isAutoZoom = false;
    private boolean isExiting = false;
    private long lastClickTime = 0L;
    private long lastKeyTime = 0L;
    private int clickCount = 0;
    private Bitmap arrowBitmap = null;
    private int cachedBitmapType = -1;
    private boolean cachedBitmapFlag = false;
    private ArrayList pendingList = new ArrayList<>();
    private final GDTimer locateTimer;
    private TelephonyManager telephonyManager;
    private GDPhoneStateListener phoneStateListener;
    int currentState;
    private RouteProgress routeProgress;
    boolean isNaviStarted;
    public boolean isResumed;
    public VoiceAssistant voiceAssistant;
    public VoiceRecognizer voiceRecognizer;
    private Bundle savedState2;
    private ExpandableListView poiExpandableView;
    private POIExpandableListAdapter poiAdapter;
    private boolean isPoiLoading;
    private Bundle pendingState;
    public boolean arMode;
    private boolean isLaneShown;
    private int curAdminicode;
    private boolean isAutoRotate;
    private boolean isCompassMode;

    /**
     * The 5-second navigation check timer is created, but no reference to it is kept. The
     * 20-second locate timer is kept in locateTimer.
     */
    public Map() {
        new GDTimer(5000L, new NaviCheckTimerListener(this));
        locateTimer = new GDTimer(20000L, new LocateTimerListener(this));
        telephonyManager = null;
        phoneStateListener = new GDPhoneStateListener();
        currentState = 0;
        routeProgress = null;
        isNaviStarted = false;
        isResumed = false;
        voiceAssistant = null;
        voiceRecognizer = null;
        savedState2 = null;
        poiExpandableView = null;
        poiAdapter = null;
        isPoiLoading = false;
        pendingState = null;
        arMode = false;
        isLaneShown = false;
        curAdminicode = 0;
        // Auto-rotate and compass mode start enabled; all other state flags start false or empty.
        isAutoRotate = true;
        isCompassMode = true;
    }

    private void showSafetyCamera(int type, int speed, int lon,
            int lat) {
        // mark the camera position on the map
        if (type > 0 && type <= 4) {
            leftIcon.setVisibility(View.VISIBLE);
            ScrCoordinate scr = new ScrCoordinate(new GaoCoordinate(lon, lat));
            mapOpera.markCameraPoint(scr.getCoordinateX(), scr.getCoordinateY());
        }

        // limits speed alert
        if (type >= 26 && type <= 42) {
            Bitmap bitmap;
            switch (speed) {
            // Every case loads a fresh bitmap from the SD card path on each call; nothing is
            // cached here, unlike refreshMapBitmap.
            case 5:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_5.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 10:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_10.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 15:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_15.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 20:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_20.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 25:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_25.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 30:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_30.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 35:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_35.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 40:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_40.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 45:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_45.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 50:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_50.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 55:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_55.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 60:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_60.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 65:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_65.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 70:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_70.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 75:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_75.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 80:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_80.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 85:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_85.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 90:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_90.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 95:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_95.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 100:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_100.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 105:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_105.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 110:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_110.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 115:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_115.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 120:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_120.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 125:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_125.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            case 130:
                bitmap = Tool
                        .loadImage(App.NAVIDATA + App.ImageOnSDCard + "SafeIcon/SAFE_SPEED_130.png");
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            // Speeds 135 through 170 all share the 135 image, so no separate image is loaded above
            // 130 except this one.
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
                rightIcon.setImageBitmap(bitmap);
                rightIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Applies one navigation tick. Map info goes to mapOpera first, so the later calls (AR info,
     * view mode, car angle) read the new state.
     */
    private void updateNavigateInfo(BaseNavigate.NavigateInfo navinfo) {
        mapOpera.setNaviInfo(navinfo);

        if (arMode) {
            mapOpera.updateArInfo();
        }

        // index holds the distance to the next maneuver as reported by the road node.
        // navinfo.mRoadNode is dereferenced here without a null check.
        index = navinfo.mRoadNode.lNextDis;

        updateRoadInfo(navinfo.mRoadNode);

        updateRemainDistance(navinfo.mRoadNode);

        setSpeedText(navinfo.mSpeed);
        updateCityNamePanel();

        // The widgets below are refreshed only when the engine flags that the map needs redrawing;
        // otherwise only text, progress and city are updated.
        if (navinfo.mNeedRedrawMap != false) {
            if (mapOpera.getViewMode() == 1) {
                int viewMode = mapOpera.getViewMode();
                // The car angle is read but its value is not used; only the view mode drives the
                // icon update.
                mapOpera.getCarAngle();

                updateViewModeIcon(viewMode);
            }

            // The lane view is hidden first and shown again only if the current node carries lane
            // data. This way a stale lane picture does not remain after the lanes end.
            carLaneView.setVisibility(View.INVISIBLE);

            // Dog alerts run before the lane view is refreshed, and they reset both safety icons
            // to GONE on every redraw tick.
            handleDogAlerts(navinfo.mDogObject);

            if (navinfo != null && navinfo.mRoadNode != null && navinfo.mRoadNode.szLane != null) {
                carLaneView.setVisibility(View.VISIBLE);

                // The lane view is laid out differently when the map is zoomed out or the whole
                // route is shown.
                boolean fullView = (mapOpera.hasZoomOutState() ||  mapView2.isWholeViewShown());

                int screenWidth  =  ZoomObject.getObject().getWidth();
                int screenHeight =  ZoomObject.getObject().getHeight();

                // The lane view is offset by the action bar height only when the action bar is in
                // use and present; otherwise the offset is 0.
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
                // Sound type 99 is passed to playTts with the first flag set to true; every other
                // type uses false.
                if (navinfo.mRoadNode.cSoundType == 99) {
                    mapOpera.playTts(navinfo.mNaviSoundText, true, false);
                } else {
                    mapOpera.playTts(navinfo.mNaviSoundText, false, false);
                }
             }

            final GUIDEPOST[] guidePosts = navinfo.mGuidePost;

            if (guidePosts != null) {
                // In landscape with the zoomed-out state, signposts are hidden even though guide
                // data exists, presumably to leave room for the map.
                if (mapOpera.hasZoomOutState() && ! mapOpera.isPortrait()) {
                    if ( ! highwayGuide.isHide()) {
                        highwayGuide.hide();
                    }
                }
                else {
                    // The view may be INVISIBLE, or merely hidden through hide(); both states are
                    // cleared before the update so the signposts appear.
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

            // With auto zoom on, the map is repainted after each redraw tick, but not in AR mode.
            if (isAutoZoom && ! arMode) {
                mapOpera.repaintMap(true);
            }
        }
    }

    /**
     * Resets camera icons and the trail, then redraws every map and user camera, and speaks at
     * most one alert of each kind. When dogs are disabled, the icons simply stay hidden.
     */
    private void handleDogAlerts(DogObject dogObj) {
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        mapOpera.clearTrail();

        if (mapOpera.isDogEnabled()) {
            ASESAFEDATA[] dogs = dogObj.getMapDogList();

            // The null or empty camera lists are skipped. Each camera calls showSafetyCamera, so
            // the last matching camera decides the right icon image.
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

                    // User cameras keep their kind, speed and position in the stPH header, with
                    // the same kind ranges as map cameras.
                    ASEUDHEAD dog = userDogs[i].stPH;
                    this.showSafetyCamera(dog.usType, dog.usSpeed, dog.lLon,
                            dog.lLat);
                }
            }

            ASESAFEDATA soundableDog = dogObj.getSoundableDog();

            if (soundableDog != null) {
                if (soundableDog.szSound != null) {
                    // The alert tone plays only when voice is enabled. TTS playback below does not
                    // depend on that setting.
                    if (mapOpera.isVoiceEnabled()) {
                        mapOpera.playDogTip();
                    }

                    if (TtsService.isTTSSuccess()) {
                        // A camera announcement is dropped if TTS is already speaking; it is not
                        // queued.
                        if (!TtsService.getService().isPlaying()) {
                            mapOpera.playTts(soundableDog.szSound.buffer,
                                    false, false);
                        }
                    }
                }
            }

            // getUserSoundableDog fills the supplied userPoi and returns the sound bytes. A null
            // return means there is no user alert to speak.
            ASEUSERPOI userPoi = new ASEUSERPOI();
            byte[] soundData = dogObj.getUserSoundableDog(userPoi);
            if (soundData != null) {
                if (mapOpera.isVoiceEnabled()) {
                    mapOpera.playDogTip();
                }

                if (TtsService.isTTSSuccess()) {
                    if (!TtsService.getService().isPlaying()) {
                        mapOpera.playTts(soundData, false, false);
                    }
                }
            }
        }
    }

    /**
     * Progress equals the total route length minus the remaining distance. For example, with a
     * total of 12000 and 3000 remaining, the distance shown is 9000. A null node leaves the
     * progress bar unchanged.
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
     * Reloads the arrow bitmap only when nothing is cached or when the resource id or draw flag
     * differs from the cached one. It returns true when a reload happened, so the caller redraws.
     * For example, calling (7, true) twice in a row reloads once and then returns false.
     */
    private boolean refreshMapBitmap(int resId, boolean isDraw) {
        boolean needRefresh = true;
        if (arrowBitmap == null) {
            arrowBitmap = loadSouImage(resId, isDraw);
            this.cachedBitmapType = resId;
            // The type and flag are recorded together with the bitmap, so the next call compares
            // against what is actually shown.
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
}
