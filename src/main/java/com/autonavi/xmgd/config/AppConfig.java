/*
 * Platform flags that init sets when the class loads, server addresses that load fills, user and
 * licence values, fixed Chinese message texts, and intents from outside programs parked for the
 * map screen all live here as globals. No field is guarded by a lock, so each holds whatever a
 * screen stored last. load needs App.NAVIDATA set, and the Wi-Fi, network and admin-code helpers
 * need the App object running. release clears only the parked intents, the actions and the
 * instance; settings and addresses survive it.
 */
package com.autonavi.xmgd.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.meltadex.mek.ADMININFO;
import com.meltadex.tts.TtsService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * The program's shared state and settings, held in static fields that the screens set and read.
 * The server addresses are settings: load() reads them from the file servers.txt in the data
 * folder, one "KEY=address" a line with the keys of the Demo screen; an address that is not
 * given stays empty.
 */
public final class AppConfig {

    /** The "autonavi" preferences, set by Register, Warn and Map. */
    public static SharedPreferences preferences;
    /**
     * Nothing in this class assigns these preference files, so they stay null until a screen
     * stores one and readers must check for null.
     */
    public static SharedPreferences generalCache;
    public static SharedPreferences addressHistory;
    public static SharedPreferences crossCachePreferences;
    public static SharedPreferences netPoiCache;
    public static SharedPreferences cacheNetAroundPrefs;

    /**
     * Set here when the class loads and set again by init, so it always holds the running
     * platform's level.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /** Holo theme with an action bar, where the platform has one. */
    public static boolean useActionBar;
    /**
     * init sets all six flags together from the SDK level, so they hold the same value unless a
     * screen writes one of them on its own.
     */
    public static boolean holoStyle;
    public static boolean isHoneycomb;
    public static boolean USE_UI_3_0;
    /** The screens' own title bars give way to the action bar. */
    public static boolean hideTitle;
    public static boolean showTitleBar;

    /**
     * Edition and feature switches: only discMenuEnabled and showGpsMenu start true, and every
     * other one starts false until a screen sets it.
     */
    public static boolean debugEnabled;
    public static boolean isFullVersion;
    public static boolean discMenuEnabled = true;
    public static boolean showGpsMenu = true;
    public static boolean arSupported;
    public static boolean arEnabled;
    public static boolean arPluginLoaded;
    public static boolean showAndroidMarketLogo;
    public static boolean show91MarketLogo;
    public static boolean showMarketLinkWeb;
    public static boolean showMarketLinkWap;
    public static boolean hmtEdition;
    public static boolean hmtEnabled;
    public static boolean useHmtImages;
    public static boolean taskMenuEnabled;
    public static int dataUpdateMode;

    /**
     * Runtime flags and layout offsets that the screens update as they run; each starts false or
     * zero.
     */
    public static boolean inCall;
    public static boolean ttsMuted;
    public static boolean taskAllComplete;
    public static boolean mapActive;
    public static boolean mapActivityCreated;
    public static boolean appLaunched;
    public static boolean isNetworkConnect;
    public static float statusBarOffset;
    public static float reservedSpace;

    /**
     * The strings start empty rather than null, so readers can use them without a null check.
     */
    public static String userId = "";
    public static int userType;
    public static int authState;
    public static int authResult;
    /** 0 trial, 1 activated, 2 expired, as DeviceInfoUtil.getVersion answers. */
    public static int validateResult;
    public static String sysCode = "";
    public static String channelOs = "android";
    public static int curAdminicode;

    /**
     * Every address stays empty until load finds its key in servers.txt; setUrl ties each key to
     * exactly one of these fields.
     */
    public static String apsLocationUrl = "";
    public static String serviceUrl = "";
    public static String feedbackUrl = "";
    public static String generalFeedbackUrl = "";
    public static String locationUrl = "";
    public static String statisticsUrl = "";
    public static String appUpdateUrl = "";
    public static String userDataUrl = "";
    public static String netAroundUrl = "";
    public static String netPoiUrl = "";
    public static String netDspUrl = "";
    public static String netFavoriteUrl = "";
    public static String netHistoryUrl = "";
    public static String rtDefaultIp = "";
    /** The licence server, under which try.do, qdactive.do and the others are asked. */
    public static String customerUrl = "";
    /** Where crash reports go; when empty, the crash handler's own address. */
    public static String crashLogUrl = "";
    public static String helpWebSite = "";
    /** The purchase page: WEBSITE_URL + WEBSITE_URL_SUFFIX. */
    public static String WEBSITE_URL = "";
    public static final String WEBSITE_URL_SUFFIX = "";

    /**
     * Fixed user-facing texts for network, download, upload, update and licence failures. Several
     * names hold the same text (errorPrefix and httpErrorPrefix, timeoutMessage and MSG_TIMEOUT),
     * so a change of wording may be needed under each name.
     */
    public static final String HTTP_EXCEPTION_TEXT = "网络连接异常";
    public static final String MALFORMED_URL_TEXT = "服务器地址有误";
    public static final String PROTOCOL_EXCEPTION_TEXT = "网络协议错误";
    public static final String IO_EXCEPTION_TEXT = "网络读写错误";
    public static final String HTTP_EXCEPTION_MESSAGE = "网络异常：";
    public static final String HTTP_TIMEOUT_MESSAGE = "网络超时，请稍后再试";
    public static final String errorPrefix = "请求失败：";
    public static final String timeoutMessage = "网络超时，请稍后再试";
    public static final String httpErrorPrefix = "请求失败：";
    public static final String httpExceptionPrefix = "网络异常：";
    public static final String parseErrorMessage = "服务器返回的数据有误";
    public static final String downloadFailPrefix = "下载失败";
    public static final String downloadExceptionMsg = "下载时网络异常";
    public static final String uploadFailPrefix = "上传失败";
    public static final String uploadExceptionMsg = "上传时网络异常";
    public static final String serverErrorCode = "服务器错误：";
    public static final String requestFailCode = "，错误码：";
    public static final String timeoutCode = "网络超时";
    public static final String serverErrorSuffix = "，地址：";
    public static final String requestFailSuffix = "，错误码：";
    public static final String clearFailSuffix = "（清除）";
    public static final String historyFailSuffix = "（历史记录）";
    public static final String timeoutSuffix = "，请稍后再试";
    public static final String messageSeparator = "：";
    public static final String errorSeparator = "：";
    public static final String softUpdateNetError = "检查更新时网络异常";
    public static final String softUpdateRspError = "检查更新失败";
    public static final String softUpdateParseError = "更新信息有误";
    public static final String favoriteTimeoutInfo = "上传收藏夹超时";
    public static final String favoriteSyncTimeoutInfo = "同步收藏夹超时";
    public static final String dspTimeoutInfo = "上传摄像头超时";
    public static final String MSG_SERVER_ERROR = "服务器错误";
    public static final String MSG_URL_ERROR = "服务器地址有误";
    public static final String MSG_TIMEOUT = "网络超时，请稍后再试";
    public static final String MSG_NETWORK_ERROR = "网络不可用，请检查网络设置";
    public static final String AUTH_PARSER_CONFIG_ERROR = "认证结果解析失败（配置）";
    public static final String AUTH_SAX_ERROR = "认证结果解析失败（格式）";
    public static final String AUTH_IO_ERROR = "认证结果读取失败";
    public static final String AUTH_RESULT_ERROR = "认证失败";
    public static final String PAY_DESC_PARSER_CONFIG_ERROR = "付费说明解析失败（配置）";
    public static final String PAY_DESC_SAX_ERROR = "付费说明解析失败（格式）";
    public static final String PAY_DESC_ERROR = "付费说明读取失败";
    public static final String PAY_DESC_RESULT_ERROR = "获取付费说明失败";
    public static final String PAY_PARSER_CONFIG_ERROR = "充值结果解析失败（配置）";
    public static final String PAY_SAX_ERROR = "充值结果解析失败（格式）";
    public static final String PAY_ERROR = "充值结果读取失败";
    public static final String PAY_RESULT_ERROR = "充值失败";
    public static final String VALIDATE_PARSER_CONFIG_ERROR = "验证结果解析失败（配置）";
    public static final String VALIDATE_SAX_ERROR = "验证结果解析失败（格式）";
    public static final String VALIDATE_IO_ERROR = "验证结果读取失败";
    public static final String VALIDATE_RESULT_ERROR = "验证失败";
    /**
     * Unlike the texts above this one is not final: it starts empty and screens overwrite it.
     */
    public static String authErrorInfo = "";

    /** What outside programs asked for, kept until the map screen carries it out. */
    private static Intent externalIntent;
    private static Intent mapInfoIntent;
    private static Intent shareIntent;
    private static Intent samsungIntent;
    private static String externalAction;
    private static String samsungAction;
    private static String callbackAction;
    private static Object progressSource;
    /**
     * release leaves progressSource, the two search keys and pendingText as they are, so they
     * outlive a release.
     */
    private static String poiSearchKey;
    private static String netPoiSearchKey;
    private static String pendingText;

    /**
     * setFilesDir stores it with a trailing slash, so callers can append file names directly.
     */
    private static String filesDir = "";
    /**
     * getInstance creates this lazily and release drops it, so the next getInstance returns a
     * fresh object with initialized and mapReady false.
     */
    private static AppConfig instance;
    private boolean initialized;
    private boolean mapReady;

    static {
        // Runs init the first time the class is used, so the platform flags are set before any
        // screen can read them.
        init();
    }

    private AppConfig() {
    }

    /**
     * Creates the object on the first call. Unlike Resource.getResource it takes no lock.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setMapReady(boolean mapReady) {
        this.mapReady = mapReady;
    }

    public boolean isTtsEnabled() {
        // Asks TtsService on every call; nothing is cached here.
        return TtsService.isTTSSuccess();
    }

    /**
     * Reads only Wi-Fi's on/off switch, not whether a connection exists; isDataDownloaded checks
     * the connection. A missing service counts as off.
     */
    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) App.getApp().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Whether unfinished downloads are resumed without asking. */
    public boolean isAutoRestart() {
        // Gives false when preferences has not been stored yet or the key was never written.
        return preferences != null && preferences.getBoolean("DOWNLOAD_AUTO_RESTART", false);
    }

    /** The flags that follow the platform. */
    public static void init() {
        // On level 11 and above all six flags below become true; on level 10 and below all become
        // false.
        sdkVersion = Build.VERSION.SDK_INT;
        // With the action bar the window keeps its title bar (the bar) and the layouts hide their own titles.
        useActionBar = holoStyle = isHoneycomb = USE_UI_3_0 = hideTitle = showTitleBar = sdkVersion >= 11;
    }

    /** The menu's flags are fixed; there is nothing more to read for it. */
    public static void initMenu() {
    }

    /** Reads the server addresses from the data folder's servers.txt. */
    public static void load() {
        // Returns quietly when the data folder is unknown or servers.txt is missing, so every
        // address keeps its current value.
        if (App.NAVIDATA == null || !new File(App.NAVIDATA + "servers.txt").isFile()) {
            return;
        }
        File file = new File(App.NAVIDATA + "servers.txt");
        // Reads the file as UTF-8, and try-with-resources closes the reader even when reading
        // fails.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            // Lines apply in order, so a key given twice keeps its last value. If a read error
            // happens partway through, the addresses from earlier lines stay set and the rest keep
            // their old values.
            while ((line = in.readLine()) != null) {
                // A line counts only when '=' comes after at least one character, so "=x" and
                // lines without '=' are skipped. Only the first '=' splits the line, and both
                // sides are trimmed. For example, "KEY = a=b" gives the key "KEY" and the value
                // "a=b".
                int eq = line.indexOf('=');
                if (eq > 0) {
                    setUrl(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // the addresses stay as they were
        }
    }

    /**
     * Keys must match exactly, case included, and unknown keys are ignored. An empty value still
     * overwrites the field.
     */
    private static void setUrl(String key, String url) {
        switch (key) {
            case "APS_LOCATION_URL": apsLocationUrl = url; break;
            case "SERVICE_URL": serviceUrl = url; break;
            case "FEEDBACK_URL": feedbackUrl = url; break;
            case "GENERAL_FEEDBACK_URL": generalFeedbackUrl = url; break;
            case "LOCATION_URL": locationUrl = url; break;
            case "STATISTICS_URL": statisticsUrl = url; break;
            case "APP_UPDATE_URL": appUpdateUrl = url; break;
            case "USER_DATA_URL": userDataUrl = url; break;
            case "NET_AROUND_URL": netAroundUrl = url; break;
            case "NET_POI_URL": netPoiUrl = url; break;
            case "NET_DSP_URL": netDspUrl = url; break;
            case "NET_FAVORITE_URL": netFavoriteUrl = url; break;
            case "NET_HISTORY_URL": netHistoryUrl = url; break;
            case "RT_DEFAULT_IP": rtDefaultIp = url; break;
            case "CUSTOMER_URL": customerUrl = url; break;
            case "CRASH_LOG_URL": crashLogUrl = url; break;
            case "HELP_WEB_SITE": helpWebSite = url; break;
            case "WEBSITE_URL": WEBSITE_URL = url; break;
            default: break;
        }
    }

    public static void applyYahoSettings() {
        // Copies the code Yaho holds at this moment, so call this after Yaho.Syscode is set; a
        // later change in Yaho is not seen here.
        sysCode = Yaho.Syscode;
    }

    /** Makes the data folders. */
    public static void prepareDirs() {
        // mkdirs also makes any missing parent folders. Its result (false when the folder exists
        // or cannot be made) is not checked.
        if (App.NAVIDATA != null) {
            new File(App.NAVIDATA).mkdirs();
        }
        new File(filesDir).mkdirs();
    }

    /** Forgets what outside programs asked for. */
    public static void release() {
        // Only the parked intents, the actions and the singleton are cleared; the settings,
        // addresses and search keys stay.
        externalIntent = mapInfoIntent = shareIntent = samsungIntent = null;
        externalAction = samsungAction = callbackAction = null;
        instance = null;
    }

    public static void setFilesDir(String dir) {
        // Adds the slash only once: "/data/x" and "/data/x/" both give "/data/x/". A null dir
        // throws NullPointerException.
        filesDir = dir.endsWith("/") ? dir : dir + "/";
    }

    /** The program's own data folder, ending in "/". */
    public static String getDataDir() {
        return filesDir;
    }

    /** The root of the external storage, ending in "/". */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /** The first folder called name under root, searched breadth first, ending in "/"; null if none. */
    public static String findDataDir(String root, String name, boolean deep) {
        // The queue makes the search breadth first, so a shallow match wins over a deeper one. The
        // root itself is never matched, only folders under it, and folders that cannot be listed
        // (listFiles gives null) are passed over. For example, with root/a/name and root/b/c/name
        // the result is root/a/name/. Among siblings, listFiles order decides which match wins.
        java.util.ArrayDeque<File> queue = new java.util.ArrayDeque<File>();
        queue.add(new File(root));
        while (!queue.isEmpty()) {
            File dir = queue.poll();
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    if (child.getName().equals(name)) {
                        return child.getPath() + "/";
                    }
                    queue.add(child);
                }
            }
        }
        return null;
    }

    /** A size in bytes for a person: 512B, 1.5K, 2.3M, 1.1G. */
    public static String formatSize(long size) {
        // Negative sizes also take this branch and print as bytes, e.g. -5B.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = { "K", "M", "G" };
        // Divides by 1024 until the value is below 1024 or the unit reaches G, so sizes of 1024G
        // and more stay in G. For example, 5,000,000 gives 4882.8 and then 4.77, printed as 4.8M.
        // A value just under a unit rounds up: 1,048,575 gives 1023.999 and prints as 1024.0K.
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // unit is at least 0 here because size is at least 1024. Locale.US keeps the dot as the
        // decimal separator on every device.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Looks only at the active network; a missing ConnectivityManager or no active network counts
     * as offline.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the device is connected through Wi-Fi (the screens then download without asking). */
    public static boolean isDataDownloaded() {
        // Unlike isWifiEnabled this needs an actual connection, and a connected mobile network
        // gives false.
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The code of the province or city with this name, -1 if the map has none. */
    public static int getAdminCode(String name, Locale locale) {
        // Gives -1 for a null name or when the map has no province list.
        if (name == null) {
            return -1;
        }
        PoiController controller = new PoiController();
        ADMININFO[] provinces = controller.getProviceList();
        if (provinces == null) {
            return -1;
        }
        // Checks each province's name and then its cities, in list order, so a city that shares a
        // name with a later province is found first. Names compare exactly. Every call makes a new
        // PoiController and runs one getCityList per province until a match is found.
        for (ADMININFO province : provinces) {
            if (name.equals(com.autonavi.xmgd.middleware.utility.Tool.getString(province.szAdminName))) {
                return province.lAdminCode;
            }
            ADMININFO[] cities = controller.getCityList(province.lAdminCode);
            for (int i = 0; cities != null && i < cities.length; i++) {
                if (name.equals(com.autonavi.xmgd.middleware.utility.Tool.getString(cities[i].szAdminName))) {
                    return cities[i].lAdminCode;
                }
            }
        }
        return -1;
    }

    /** Whether the action is one of those the map screen takes from outside. */
    public static boolean isExternal(String action) {
        // A prefix match only; a null action throws NullPointerException.
        return action.startsWith("com.autonavi.xmgd.toc.action.");
    }

    /** An outside program's query ("geo:0,0?q=…") or point ("geo:lat,lon"). */
    public static void handleViewIntent(Intent intent) {
        // ssp is null whenever data is null, so checking ssp first means data.getScheme is never
        // reached on null data. The scheme test ignores case.
        Uri data = intent.getData();
        String ssp = data == null ? null : data.getSchemeSpecificPart();
        // Anything that is not a geo URI, and any geo query of the "geo:0,0?q=" form, is parked
        // whole as the external intent for the map screen to read.
        if (ssp == null || !"geo".equalsIgnoreCase(data.getScheme()) || ssp.startsWith("0,0?q=")) {
            setExternalIntent(intent);
            return;
        }
        // Drops everything after '?' and splits on commas. For example, "geo:39.9,116.4?z=10"
        // gives "39.9" and "116.4", and the data becomes "GEOSHOWMAP:116.4,39.9," with longitude
        // first. The parts are not checked as numbers.
        String[] latLon = ssp.split("\\?")[0].split(",");
        // Fewer than two parts, such as "geo:39.9", falls back to parking the whole intent.
        if (latLon.length < 2) {
            setExternalIntent(intent);
            return;
        }
        // The new intent carries only the action and the rebuilt data; the extras of the original
        // are not kept.
        Intent point = new Intent(intent.getAction());
        // The map reads each field up to its comma (Map.splitCommas), so the latitude ends in one too.
        point.setData(Uri.parse("GEOSHOWMAP:" + latLon[1] + "," + latLon[0] + ","));
        setMapInfoIntent(point);
    }

    /** A point to show or navigate to, as SHOWMAP:lon,lat or NAVI:lon,lat. */
    public static void handleNavigateIntent(Intent intent) {
        setMapInfoIntent(intent);
    }

    /** A shared point: name, lon and lat. */
    public static void handleShowMapIntent(Intent intent) {
        setShareIntent(intent);
    }

    /** A search in an area: area, keyword and address. */
    public static void handleNavigatorIntent(Intent intent) {
        // Stores the action on its own as well; release clears both the intent and the action.
        setSamsungIntent(intent);
        setSamsungAction(intent.getAction());
    }

    public static Intent getExternalIntent() {
        return externalIntent;
    }

    public static void setExternalIntent(Intent intent) {
        externalIntent = intent;
    }

    public static Intent getMapInfoIntent() {
        return mapInfoIntent;
    }

    public static void setMapInfoIntent(Intent intent) {
        mapInfoIntent = intent;
    }

    public static Intent getShareIntent() {
        return shareIntent;
    }

    public static void setShareIntent(Intent intent) {
        shareIntent = intent;
    }

    public static Intent getSamsungIntent() {
        return samsungIntent;
    }

    public static void setSamsungIntent(Intent intent) {
        samsungIntent = intent;
    }

    public static String getExternalAction() {
        return externalAction;
    }

    public static void setExternalAction(String action) {
        externalAction = action;
    }

    public static void setSamsungAction(String action) {
        samsungAction = action;
    }

    public static String getCallbackAction() {
        return callbackAction;
    }

    public static void setCallbackAction(String action) {
        callbackAction = action;
    }

    public static Object getProgressSource() {
        return progressSource;
    }

    public static void setPoiSearchKey(String key) {
        poiSearchKey = key;
    }

    public static void setNetPoiSearchKey(String key) {
        netPoiSearchKey = key;
    }

    public static void setPendingText(String text) {
        pendingText = text;
    }
}
