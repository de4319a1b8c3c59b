/*
 * Builds and tears down the navigation middleware as one shared object per process. getApp returns
 * that object, and create runs initialize, which goes through a fixed chain of steps: context,
 * resource paths, crash data, Yaho, registration, settings, TTS, DogEngine50, theme, MEK and its
 * parameters, view components, notifiers, plugins and others. The chain stops at the first
 * failure, writing a message to lastError and, for some steps, a code to lastErrorCode. The steps
 * share the static paths NAVIDATA and MAPDATA, set by initResource, and the context, set by
 * initFirst. destroy undoes the work, while destroyIfInitFail frees only the native engines that
 * were tried.
 */
package com.autonavi.xmgd.middleware.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.ThemeObject;
import com.autonavi.xmgd.middleware.map.WholeViewObject;
import com.autonavi.xmgd.middleware.map.ZoomObject;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.notifier.FavoriteChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.Map3Dand25DChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapCenterChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.MapViewChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.NavigateNotifier;
import com.autonavi.xmgd.middleware.notifier.RouteNotifier;
import com.autonavi.xmgd.middleware.notifier.ScreenActiveNotifier;
import com.autonavi.xmgd.middleware.notifier.SettingChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.TmcUpdateNotifier;
import com.autonavi.xmgd.middleware.notifier.WholeViewNotifier;
import com.autonavi.xmgd.middleware.notifier.ZoomNotifier;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.utility.MapPictureRes;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.meltadex.acra.YahoUncaughtExceptionHandler;
import com.meltadex.dog50.DogEngine50;
import com.meltadex.mek.Const;
import com.meltadex.mek.GPSPARAMETER;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;
import com.meltadex.tts.TtsService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class App {

    public static final String TAG = "middleware";

    /**
     * Codes stored in lastErrorCode, each named after an init step. Only the crash report, Yaho,
     * register, TTS, dog, theme and MEK steps assign one, so after any other failure the code
     * keeps its earlier value, which starts at ERROR_CODE_NULL.
     */
    public static final int ERROR_CODE_NULL = -1;
    public static final int ERROR_CODE_FIRST = 0;
    public static final int ERROR_CODE_RESOURCE = 1;
    public static final int ERROR_CODE_CRASHREPORT = 2;
    public static final int ERROR_CODE_YAHO = 3;
    public static final int ERROR_CODE_REGISTER = 4;
    public static final int ERROR_CODE_SETTING = 5;
    public static final int ERROR_CODE_TTS = 6;
    public static final int ERROR_CODE_DOG = 7;
    public static final int ERROR_CODE_THEME = 8;
    public static final int ERROR_CODE_MEK = 9;
    public static final int ERROR_CODE_MEKPARAM = 10;
    public static final int ERROR_CODE_COMPONENTS = 11;
    public static final int ERROR_CODE_NOTIFIERS = 12;
    public static final int ERROR_CODE_OTHERS = 13;
    public static final int ERROR_CODE_PLUGINS = 14;

    /**
     * Selects which map directory initResource copies into MAPDATA; any other value falls back to
     * the inland directory.
     */
    public static final int MAPDATA_TYPE_INLAND = 0;
    public static final int MAPDATA_TYPE_TAIWAN = 1;

    public static final String DOGDATA = "safedata.pat";
    public static final String FONT = "";
    public static final String RES_3D_50 = "";
    public static final String THEME50 = "Theme50.dat";
    public static final String TTSDATA = "Resource5.irf";
    public static final String YAHO = "";

    /**
     * Map data folder relative to NAVIDATA. initResource replaces this value, and the engines are
     * opened with the path NAVIDATA + MAPDATA.
     */
    public static String MAPDATA = "mapdata/";
    public static String NAVIDATA;
    public static String ImageOnSDCard;

    /**
     * Filled lazily by getApp and cleared by destroy, so a getApp after destroy builds a fresh App
     * with all instance state reset.
     */
    public static App instance;

    /**
     * Reported in logs and crash data; JarVersion.toString drops trailing zero parts when printing
     * it.
     */
    private static JarVersion jarVersion = new JarVersion(0, 9, 275);

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public static synchronized App getApp() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    /**
     * Static, so the last failure message survives destroy and carries over to the next instance;
     * initialize overwrites it with the name of the step that failed.
     */
    private static String lastError = "";
    private static int lastErrorCode = ERROR_CODE_NULL;

    public static String getLastError() {
        return lastError;
    }

    public static int getLastErrorCode() {
        return lastErrorCode;
    }

    public static void setLastError(String lastError) {
        App.lastError = lastError;
    }

    private Context context;
    private String packageName;
    private boolean developerCall;
    private int mapDataType = MAPDATA_TYPE_INLAND;
    private boolean registeByUi;

    /**
     * Results of the native init steps. mekInitStatus and dogStatus are 1 on success and 2 on
     * failure, while ttsStatus is 2 on success and 1 on failure. A value of 0 means the step was
     * never reached, which destroyIfInitFail relies on.
     */
    private boolean createSuccess;
    private int mekInitStatus;
    private int dogStatus;
    private int ttsStatus;
    private Toast toast;
    /**
     * Snapshot of the last configuration seen, which onConfigurationChanged compares against to
     * detect real changes; setTo updates it in place because the field is final.
     */
    private final Configuration lastConfiguration = new Configuration();
    public final NAVIVERSION mVersion = new NAVIVERSION();
    public boolean mMEKMutexLock;

    private App() {
    }

    public static JarVersion getVersion() {
        return jarVersion;
    }

    /**
     * Resets a shared-preference flag to false with a synchronous commit before running the whole
     * init chain; the result is also kept for hasCreateSuccess.
     */
    public boolean create(Context context) {
        context.getSharedPreferences("ACRA_KILL_PROCESS", 0).edit()
                .putBoolean("KEY_ACRA_KILL_PROCESS", false).commit();
        createSuccess = initialize(context);
        return createSuccess;
    }

    public void setInitializeCaller(boolean developerCall) {
        this.developerCall = developerCall;
    }

    public boolean isDeveloperCall() {
        return developerCall;
    }

    /**
     * Set before create: true makes initialize skip initFirst through initRegister.
     */
    public void setRegisteByUI(boolean registeByUi) {
        this.registeByUi = registeByUi;
    }

    /**
     * Takes effect only at the next initResource, which reads it to choose MAPDATA.
     */
    public void setMapDataType(int mapDataType) {
        this.mapDataType = mapDataType;
    }

    public int getMapDataType() {
        return mapDataType;
    }

    public Context getApplicationContext() {
        return context;
    }

    public boolean hasCreateSuccess() {
        return createSuccess;
    }

    public void expandMemoryHeap() {
    }

    /**
     * Builds one line per running task, for at most two tasks, with id, top activity class and
     * activity counts, and shows it in the shared toast; needs the context from initFirst.
     */
    public void showTaskInfo() {
        String str = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(2)) {
            str += "" + info.id;
            str += "," + "TopActivity:" + info.topActivity.getClassName();
            str += "," + "Num=" + info.numActivities;
            str += "," + "RunningNum=" + info.numRunning;
            str += "\n";
        }
        showToast(str);
    }

    public void showApplication() {
        String str = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            str += "" + info.uid;
            str += "\n";
        }
    }

    /**
     * Runs a logcat child process and reads its standard output line by line until the stream
     * ends, adding a newline after each line. On IOException the error is logged and whatever was
     * read so far is returned.
     */
    public static StringBuilder pullLogcat(String pid) {
        StringBuilder builder = new StringBuilder();;
        try {
            List<String> cmd = new ArrayList<String>();
            cmd.add("logcat");
            cmd.add("");
            cmd.add(pid + "");
            cmd.add("");
            Process process = Runtime.getRuntime().exec(
                    cmd.toArray(new String[0]));
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            Log.e(App.TAG, "pullLogcat failed: ", e);
        }
        return builder;
    }

    /**
     * 0 until initMek2 runs, then 1 on success or 2 on failure.
     */
    public int getMekInitializeStatus() {
        return mekInitStatus;
    }

    // same size in the high and the low 16 bits
    public static int composeMEKFontSize(int fontSize) {
        // For example 20 gives (20 << 16) | 20 = 1310740, and decomposeMEKFontSize recovers 20
        // from the low half.
        return (fontSize << 16) | fontSize;
    }

    public static int decomposeMEKFontSize(int mekFontSize) {
        return (mekFontSize & 0x0000FFFF);
    }

    /**
     * Enabling sets both the 3D type and its block mode to 1; disabling only resets the type to 0
     * and leaves the block mode as it was.
     */
    public static void setReal3DEnable(boolean isEnable) {
        if (isEnable) {
            MapEngine.MEK_SetParam(Const.GD_MAP_3DTYPE, 1);
            MapEngine.MEK_SetParam(Const.GD_MAP_3DBLCMODE, 1);
        } else {
            MapEngine.MEK_SetParam(Const.GD_MAP_3DTYPE, 0);
        }
    }

    /**
     * Returns false at the first failing step and runs none of the steps after it, so engines
     * already started are left for destroyIfInitFail to release.
     */
    private boolean initialize(Context context) {
        boolean result = false;

        // When registration is driven by the UI these five steps are skipped. Later steps still
        // read context, NAVIDATA and MAPDATA, which only initFirst and initResource set, so such a
        // caller must run those public steps itself beforehand.
        if (!registeByUi) {
            if (!initFirst(context)) {
                lastError = "initFirst() fail.";
                return result;
            }

            if (!initResource()) {
                lastError = "initResource() fail.";
                return result;
            }

            if (!initCrashReport()) {
                lastError = "initCrashReport() fail.";
                return result;
            }

            if (!initYaho()) {
                lastError = "initYaho() fail.";
                return result;
            }

            if (!initRegister()) {
                lastError = "initRegister() fail.";
                return result;
            }
        }

        // The else-if chain keeps the same order as the early returns above: each step runs only
        // if all steps before it succeeded, and the first failure writes its message. The TTS step
        // is skipped, not failed, when no TTS engine is configured.
        if (!initSetting2()) {
            lastError = "initSetting() fail.";
        } else if (Resource.getResource().mTTSEngineNumber > 0
                && !initTts()) {
            lastError = "initTTS() fail.";
        } else if (!initDog2()) {
            lastError = "initDog() fail.";
        } else if (!initTheme2()) {
            lastError = "initTheme() fail.";
        } else if (!initMek2()) {
            lastError = "initMek() fail.";
        } else if (!initMekParam2()) {
            lastError = "initMekParam() fail.";
        } else if (!initComponents2()) {
            lastError = "initComponents() fail.";
        } else if (!initNotifiers2()) {
            lastError = "initNotifiers() fail.";
        } else if (!initPlugins2()) {
            lastError = "initPlugins() fail.";
        } else if (!initOthers2()) {
            lastError = "initOthers() fail.";
        } else {
            if (Tool.LOG) {
                Tool.LOG_I(App.TAG, "[App]JarVersion=" + App.getVersion().toString());
            }
            result = true;
        }

        return result;
    }

    private IInitResource initResourceListener;

    public void setInitResourceListener(
            IInitResource initResourceListener) {
        this.initResourceListener = initResourceListener;
    }

    /**
     * Loads the resource singleton, calls the listener before any paths are read, then copies the
     * data paths into the static fields; always returns true.
     */
    public boolean initResource() {
        Resource.getResource();

        if (initResourceListener != null) {
            initResourceListener.onInitResourceFinish();
        }

        NAVIDATA = Resource.getResource().mNavidata;
        // mapDataType must be set before this call. For example MAPDATA_TYPE_TAIWAN picks the
        // Taiwan directory, while 0 or any unknown value picks the inland one.
        switch (mapDataType) {
            case MAPDATA_TYPE_INLAND:
                MAPDATA = Resource.getResource().mInlandMapdata;
                break;
            case MAPDATA_TYPE_TAIWAN:
                MAPDATA = Resource.getResource().mTaiWanMapdata;
                break;
            default:
                MAPDATA = Resource.getResource().mInlandMapdata;
                break;
        }
        ImageOnSDCard = Resource.getResource().mImageOnSDCard;
        return true;
    }

    public boolean destroyResource() {
        Resource.getResource().destroy();
        return true;
    }

    /**
     * Yaho.load signals success with 2; any other return fails the step with ERROR_CODE_YAHO.
     */
    public boolean initYaho() {
        if (2 != Yaho.load(NAVIDATA + YAHO)) {
            lastErrorCode = ERROR_CODE_YAHO;
            return false;
        }
        return true;
    }

    public boolean destroyYaho() {
        return true;
    }

    /**
     * Reads the map data version, checks the user with the validator chosen by Yaho.RegisteType
     * and, only if that check returns 0, registers with the active code. Only a register result of
     * 0 fails the step.
     */
    public boolean initRegister() {
        NAVIVERSION version = new NAVIVERSION();
        // Stays 0 when MEK_GetVersion does not return 1.
        short nDataVersion = 0;
        if (1 == MapEngine.MEK_GetVersion(NAVIDATA + MAPDATA, version)) {
            nDataVersion = version.Map.nData1;
        }

        // With Yaho.Version below 2 the data version comes from the map files and the model number
        // is 1; from version 2 on, both come from Yaho.
        int DataVersion = Yaho.Version < 2 ? nDataVersion : Yaho.DataVersion;
        int ModelNo = Yaho.Version < 2 ? 1 : Yaho.ModelNo;

        int nRet = 0;
        // A RegisteType other than 0 or 1 calls neither validator, which leaves nRet at 0 and
        // leads straight to registration.
        if (Yaho.RegisteType == 0) {
            nRet = MapEngine.MEK_IsValidateUserToC(NAVIDATA, "1234567890",
                    DataVersion, Yaho.ClientNo, ModelNo, 24);
        } else if (Yaho.RegisteType == 1) {
            nRet = MapEngine.MEK_IsValidateUser(NAVIDATA, "1234567890",
                    DataVersion, Yaho.ClientNo, ModelNo, 24);
        }

        if (nRet == 0) {
            String szInstallCode = "";
            MapEngine.MEK_GetInstallCode(szInstallCode, "1234567890");
            // With Yaho.Version 0 an empty code is passed instead of Yaho.ActiveCode.
            int result = MapEngine.MEK_Register(Yaho.Version > 0 ? Yaho.ActiveCode : "");
            if (0 == result) {
                lastErrorCode = ERROR_CODE_REGISTER;
                return false;
            }
        }

        return true;
    }

    public boolean destroyRegister() {
        return true;
    }

    /**
     * Creates and loads the stored settings that later steps read (theme, TTS role, block, font
     * size and others), so it runs before all of them.
     */
    private boolean initSetting2() {
        Setting.getObject().create(context).load();
        return true;
    }

    /**
     * Saves before destroying so values changed during the session are written out.
     */
    private boolean destroySetting() {
        Setting.getObject().save();
        Setting.getObject().destroy();
        return true;
    }

    /**
     * The TTS service gets the app's private data directory, built from packageName, which
     * initFirst sets.
     */
    private boolean initTts() {
        String path = "/data/data/" + packageName + "/";
        TtsService.getService(context, NAVIDATA, TTSDATA, path);
        boolean result = TtsService.isTTSSuccess();
        // Recorded even on failure so destroyIfInitFail frees a half-started service.
        ttsStatus = result ? 2 : 1;
        if (result) {
            // Once the engine is up, the role from settings and the system language are applied,
            // then the welcome voice is played, or silence when no welcome voice is set.
            int role = Setting.getObject().getValue(Setting.SETTING_ROLE);
            TtsService.getService().setRole(1280, role);
            TtsService.getService().setLanguage(getSystemLanguage());
            Resource.getResource().loadWelcomeText();
            if (Resource.getResource().mWelcomeVoice != null) {
                byte data[] = Tool.getBytes(""
                        + Resource.getResource().mWelcomeVoice);
                TtsService.getService().play(data);
            } else {
                TtsService.getService().playSilence();
            }
        } else {
            lastErrorCode = ERROR_CODE_TTS;
        }
        return result;
    }

    private boolean destroyTts() {
        TtsService.freeService();
        return true;
    }

    private boolean initDog2() {
        // The same NAVIDATA + MAPDATA path is passed for both arguments, and a return of 1 means
        // success; the status is stored either way for destroyIfInitFail.
        boolean result = DogEngine50.ASE_Initialize(NAVIDATA + MAPDATA, NAVIDATA + MAPDATA) == 1;
        dogStatus = result ? 1 : 2;
        if (result) {
            // getSystemLanguage returns 1 only for locales that are not Chinese; both Chinese
            // codes, 0 and 2, become 0 here.
            int language = getSystemLanguage() == 1 ? 1 : 0;// english version
            DogEngine50.ASE_SetSystemParam(language);
        } else {
            lastErrorCode = ERROR_CODE_DOG;
        }
        return result;
    }

    private boolean destroyDog() {
        return DogEngine50.ASE_Final() == 1;
    }

    private boolean initTheme2() {
        // The custom map theme chosen in settings selects what ThemeObject creates; a false result
        // fails the step with ERROR_CODE_THEME.
        int theme = Setting.getObject().getValue(Setting.SETTING_CUSTOMMAP);
        boolean result = ThemeObject.getObject().create(theme);
        if (!result) {
            lastErrorCode = ERROR_CODE_THEME;
        }
        return result;
    }

    private boolean destroyTheme() {
        boolean result = ThemeObject.getObject().destroy();
        return result;
    }

    /**
     * Collects plugins from four sources in this order: inner plugins, the buildin folder under
     * NAVIDATA, the plugin folder named by resources, and installed APKs. The counts are only
     * logged, and sortPlugin then orders the combined set; the step always returns true.
     */
    private boolean initPlugins2() {
        PluginManager manager = PluginManager.getManager(context);
        String buildinPluginPath = NAVIDATA + "buildin";
        String sdcardPluginPath = NAVIDATA
                + Resource.getResource().mPluginDir;
        int count1 = manager.collectInnerPlugin(null, 0);
        if (Tool.LOG) {
            Tool.LOG_I(App.TAG, "[App]initPlugins inner plugin=" + count1);
        }
        int count2 = manager.collectOutterPluginFromSDCard(buildinPluginPath, true, null,
                0);
        if (Tool.LOG) {
            Tool.LOG_I(App.TAG, "[App]initPlugins sdcard(build-in) plugin=" + count2);
        }
        int count3 = manager.collectOutterPluginFromSDCard(sdcardPluginPath, false, null,
                0);
        if (Tool.LOG) {
            Tool.LOG_I(App.TAG, "[App]initPlugins sdcard plugin=" + count3);
        }
        int count4 = manager.collectOutterPluginFromInstallApk(null,
                0);
        if (Tool.LOG) {
            Tool.LOG_I(App.TAG, "[App]initPlugins install plugin=" + count4);
        }
        manager.sortPlugin();
        return true;
    }

    private boolean destroyPlugins() {
        PluginManager.freeManager();
        return true;
    }

    /**
     * MEK_Initialize returns 1 on success. The status is stored either way so destroyIfInitFail
     * can release the engine after a later step fails.
     */
    private boolean initMek2() {
        boolean result = 1 == MapEngine
                .MEK_Initialize(NAVIDATA + MAPDATA, NAVIDATA + MAPDATA, "one_invalid_path");
        mekInitStatus = result ? 1 : 2;
        if (!result) {
            lastErrorCode = ERROR_CODE_MEK;
        }
        return result;
    }

    private boolean destroyMek() {
        MapEngine.MEK_Release();
        return true;
    }

    /**
     * Applies fixed sizes and the user's settings to the map engine, reading Setting, so it runs
     * after initSetting2. The results of the set calls are not checked, and the step always
     * returns true.
     */
    private boolean initMekParam2() {
        int nSize = 52429200;
        MapEngine.MEK_SetParam(Const.GD_MAPWIN_SIZE, nSize);
        MapEngine.MEK_SetParam(Const.GD_ZOOMWIN_SIZE, nSize);
        MapEngine.MEK_SetParam(Const.GD_WHOLEVIEW_SIZE, nSize);

        // Yaho.config[0] decides whether real 3D is switched on; see setReal3DEnable for which
        // parameters change.
        setReal3DEnable(Yaho.config[0]);

        // set init block value
        MapEngine.MEK_SetParam(Const.GD_2D_BLOCK,
                Setting.getObject().getValue(Setting.SETTING_BLOCK));
        MapEngine.MEK_MoveMap(3, 0, 0);

        MapEngine.MEK_SetParam(Const.GD_CAR_DIR_NUM, 32);
        final int POI_SIZE = Resource.getResource().mPOISize;
        // Packs the POI icon size into both 16-bit halves, as composeMEKFontSize does; for example
        // 24 becomes (24 << 16) | 24 = 1572888.
        MapEngine.MEK_SetParam(Const.GD_ICON_SIZE, (POI_SIZE << 16) | (POI_SIZE & 0xFFFF));
        MapEngine.MEK_SetParam(Const.GD_OVERSPEED_WARN, 0);

        // The font size setting is an index into the resource font table, and the chosen size is
        // packed into both halves; for example an entry of 20 sends 1310740.
        MapEngine.MEK_SetParam(Const.GD_FONT_SIZE,
                composeMEKFontSize(Resource.getResource().mFontSize[Setting
                        .getObject().getValue(Setting.SETTING_FONTSIZE)]));
        MapEngine.MEK_SetParam(Const.GD_POI_DENSITY,
                Setting.getObject().getValue(Setting.SETTING_MAPDETAIL));
        MapEngine.MEK_SetParam(Const.GD_DEMO_SPEED,
                Setting.getObject().getValue(Setting.SETTING_DEMOSPEED));
        MapEngine.MEK_SetParam(Const.GD_MAP_MODE,
                Setting.getObject().getValue(Setting.SETTING_VIEWMODE));
        MapEngine
                .MEK_SetParam(
                        Const.GD_PATH_COMPUTE_RULE,
                        Setting.getObject().getValue(Setting.SETTING_COMPUTERULE));
        MapEngine.MEK_SetParam(Const.GD_POI_PRIORITY,
                Setting.getObject().getValue(Setting.SETTING_PRIORITY));

        // Reads the GPS parameters with type 0. Only if that read returns 1 are the two bad-speed
        // thresholds changed and written back with type 1.
        GPSPARAMETER parameter = new GPSPARAMETER();
        short nGpsParamType = 0;
        if (1 == MapEngine.MEK_GpsParameter(parameter, nGpsParamType)) {
            parameter.siBadSpeedAngle = 10;
            parameter.siBadSpeedPos = 8;
            nGpsParamType = 1;
            MapEngine.MEK_GpsParameter(parameter, nGpsParamType);
        }

        MapEngine.MEK_SetParam(Const.GD_LANGUAGE, getSystemLanguage());
        MapEngine.MEK_SetParam(Const.GD_SOUND_FREQUENCY,
                Setting.getObject().getValue(Setting.SETTING_VOICEFREQ));

        return true;
    }

    private boolean saveMekParam() {
        MapEngine.MEK_SaveParam();
        return true;
    }

    /**
     * Refreshes the configuration snapshot before sizing views, so later onConfigurationChanged
     * calls compare against the state these sizes were built for.
     */
    private boolean initComponents2() {
        refreshConfiguration();

        int screen[] = getScreenSize();

        MapObject.getObject().create(context).setSize(screen[0], screen[1]);
        // Row 0 of the size tables is used when the width is less than the height, and row 1
        // otherwise; for example 480x800 picks 0, while 800x480 and square screens pick 1.
        int index = screen[0] < screen[1] ? 0 : 1;

        // Each table row holds four values passed straight to setSize.
        ZoomObject.getObject()
                .create(context)
                .setSize(Resource.getResource().mZoomCrossSize[index][0],
                        Resource.getResource().mZoomCrossSize[index][1],
                        Resource.getResource().mZoomCrossSize[index][2],
                        Resource.getResource().mZoomCrossSize[index][3]);
        WholeViewObject.getObject()
                .create(context)
                .setSize(Resource.getResource().mWholeViewSize[index][0],
                        Resource.getResource().mWholeViewSize[index][1],
                        Resource.getResource().mWholeViewSize[index][2],
                        Resource.getResource().mWholeViewSize[index][3]);

        return true;
    }

    private boolean destroyComponents() {
        MapObject.getObject().destroy();
        ZoomObject.getObject().destroy();
        WholeViewObject.getObject().destroy();
        return true;
    }

    /**
     * Theme mode 0 or 1 is passed to the notifier as a fixed value, and mode 2 calls the trigger
     * that takes no argument; any other value triggers nothing.
     */
    private boolean initNotifiers2() {
        int dayNightMode = Setting.getObject()
                .getValue(Setting.SETTING_THEMEMODE);
        if (dayNightMode == 0) {
            DayNightNotifier.getNotifier().trigger(0);
        } else if (dayNightMode == 1) {
            DayNightNotifier.getNotifier()
                    .trigger(1);
        } else if (dayNightMode == 2) {
            DayNightNotifier.getNotifier().trigger();
        }

        return true;
    }

    /**
     * Destroys each notifier singleton, including ones that initNotifiers2 does not touch.
     */
    private boolean destroyNotifiers() {
        ScreenActiveNotifier.getNotifier().destroy();
        DayNightNotifier.getNotifier().destroy();
        LocationNotifier.getNotifier().destroy();
        MapCenterChangedNotifier.getNotifier().destroy();
        MapViewChangedNotifier.getNotifier().destroy();
        NavigateNotifier.getNotifier().destroy();
        RouteNotifier.getNotifier().destroy();
        SettingChangedNotifier.getNotifier().destroy();
        ZoomNotifier.getNotifier().destroy();
        Map3Dand25DChangedNotifier.getNotifier().destroy();
        WholeViewNotifier.getNotifier().destroy();
        FavoriteChangedNotifier.getNotifier().destroy();
        TmcUpdateNotifier.getNotifier().destroy();

        return true;
    }

    /**
     * Reads engine and map versions into mVersion from NAVIDATA + MAPDATA, so it needs
     * initResource first, then attaches app, engine, jar and data versions to the crash handler. A
     * version result of 0 or less fails the step with ERROR_CODE_CRASHREPORT.
     */
    public boolean initCrashReport() {
        if (MapEngine.MEK_GetVersion(NAVIDATA + MAPDATA, mVersion) > 0) {
            YahoUncaughtExceptionHandler.getInstance().addCustomData("app_version",
                    Resource.getResource().mApkVersion);
            YahoUncaughtExceptionHandler.getInstance().addCustomData("mek_version",
                    Tool.getString(mVersion.Engine.szVersion));
            YahoUncaughtExceptionHandler.getInstance().addCustomData("jar_version", jarVersion.toString());
            YahoUncaughtExceptionHandler.getInstance().addCustomData("data_version",
                    Tool.getString(mVersion.Map.szVersion));

            YahoUncaughtExceptionHandler.getInstance()
                    .addCustomData("app_version",
                            Resource.getResource().mApkVersion)
                    .addCustomData("mek_version",
                            Tool.getString(mVersion.Engine.szVersion))
                    .addCustomData("jar_version", jarVersion.toString())
                    .addCustomData("data_version",
                            Tool.getString(mVersion.Map.szVersion));
            return true;
        } else {
            lastErrorCode = ERROR_CODE_CRASHREPORT;
            return false;
        }
    }

    private boolean destroyOthers() {
        return true;
    }

    private boolean initOthers2() {
        MapObject.getObject().initOthers();
        return true;
    }

    /**
     * Runs every teardown step even after failures, counting them, and returns true only if none
     * failed. Settings are saved before components are destroyed, and MEK parameters are saved
     * before the engine is released. Resources are freed near the end because the TTS check still
     * reads Resource.
     */
    public boolean destroy() {
        boolean destroyTalkingData = true;
        int count = 0;
        if (!destroyPlugins()) { count++; }
        if (!destroyYaho()) { count++; }
        if (!destroyRegister()) { count++; }
        if (!destroySetting()) { count++; }
        if (!destroyComponents()) { count++; }
        if (Resource.getResource().mTTSEngineNumber > 0) {
            if (!destroyTts()) { count++; }
        }
        if (!destroyDog()) { count++; }
        if (!destroyTheme()) { count++; }
        if (!destroyNotifiers()) { count++; }
        if (!saveMekParam()) { count++; }
        if (!destroyMek()) { count++; }
        if (!destroyResource()) { count++; }
        if (!destroyOthers()) { count++; }

        MapPictureRes.getRes().destroy();

        // Clearing the singleton means the next getApp starts from a fresh object, while static
        // fields such as NAVIDATA, MAPDATA and lastError keep their values.
        instance = null;

        if (count != 0) {
            destroyTalkingData = false;
        }

        return destroyTalkingData;
    }

    /**
     * Releases only MEK, DogEngine50 and TTS, each whenever its status is non-zero, meaning the
     * step was attempted, whether it succeeded or not.
     */
    public void destroyIfInitFail() {
        if (mekInitStatus > 0) {
            destroyMek();
        }
        if (dogStatus > 0) {
            destroyDog();
        }
        if (ttsStatus > 0) {
            destroyTts();
        }
    }

    public String getApplicationPackageName() {
        return packageName;
    }

    /**
     * Width and height of the default display at call time, so their order follows the current
     * orientation; needs the context from initFirst.
     */
    public int[] getScreenSize() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return new int[] { display.getWidth(), display.getHeight() };
    }

    /**
     * One Toast is created lazily and reused, so a new message replaces the one on screen instead
     * of queuing behind it; the initial text is overwritten before each show.
     */
    public void showToast(String content, int x, int y) {
        if (toast == null) {
            toast = Toast.makeText(context, "null", Toast.LENGTH_LONG);
        }
        if (toast != null) {
            toast.setText(content);
            toast.setGravity(Gravity.LEFT | Gravity.TOP, x, y);
            toast.show();
        }
    }

    public void showToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(context, "null", Toast.LENGTH_LONG);
        }
        if (toast != null) {
            toast.setText(content);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * An unknown resource id is ignored and nothing is shown.
     */
    public void showToast(int resourceId, int x, int y) {
        try {
            String content = context.getResources().getString(resourceId);
            showToast(content, x, y);
        } catch (Resources.NotFoundException e) {
        }
    }

    public void showToast(int resourceId) {
        try {
            String content = context.getResources().getString(resourceId);
            showToast(content);
        } catch (Resources.NotFoundException e) {
        }

    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Searches the comma-separated allowed-providers setting for the GPS provider name; returns 1
     * if it is found, 0 otherwise.
     */
    public int getSystemGpsStatus() {
        String s = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (s.indexOf(LocationManager.GPS_PROVIDER) != -1) {
            return 1;
        }
        return 0;
    }

    public int getSystemNetworkGpsStatus() {
        String s = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (s.indexOf(LocationManager.NETWORK_PROVIDER) != -1) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps the locale to the language code passed to MEK, TTS and DogEngine50: 0 for simplified
     * Chinese, 2 for traditional Chinese, 1 otherwise. Locale.equals compares language and
     * country, so zh_CN gives 0 but a bare zh gives 1.
     */
    public int getSystemLanguage() {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) { // 简体中文
            return 0;
        } else if (locale.equals(Locale.TRADITIONAL_CHINESE)
                || locale.toString().equals("")) {// 繁體中文
            return 2;
        }
        return 1;
    }

    /**
     * Falls back from the telephony device id to the build serial, then to the Wi-Fi MAC address,
     * taking the first that is non-empty. If all of them fail, a fixed digit string is returned,
     * so the result is never null or empty.
     */
    public String getImei() {
        String result = null;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        result = tm.getDeviceId();
        int len = result != null ? result.length() : 0;
        if (len <= 0) {
            result = getSerialNumber();
            len = result != null ? result.length() : 0;
        }
        if (len <= 0) {
            result = getMacAddress(context);
        }
        if (result == null || result.equalsIgnoreCase("")) {
            result = "123456789012345";
        }
        return result;
    }

    /**
     * Build.SERIAL exists from API level 9; on older levels, or if the field is missing at run
     * time, null is returned.
     */
    private static String getSerialNumber() {
        String serialNumber = null;
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion >= 9) {
            try {
                serialNumber = Build.SERIAL;
            } catch (NoSuchFieldError nsfe) {
                return null;
            }
        } else {
            return null;
        }
        return serialNumber;
    }

    /**
     * Three-part version of major, minor and count, printed with trailing zero parts trimmed.
     */
    public static final class JarVersion {
        private final int parts[] = new int[3];

        JarVersion(final int major, final int minor, final int count) {
            parts[0] = major;
            parts[1] = minor;
            parts[2] = count;
        }

        @Override
        public String toString() {
            // Walks back past trailing zeros and joins the remaining parts with dots: (0, 9, 275)
            // gives 0.9.275 and (1, 2, 0) gives 1.2. Only when every part is zero does the loop
            // end, and the full 0.0.0 form is returned.
            int last = parts.length - 1;
            while (last >= 0) {
                if (parts[last] == 0) {
                    --last;
                } else {
                    String version = "";
                    for (int count = 0; count <= last; ++count) {
                        version += parts[count];
                        if (count != last) {
                            version += ".";
                        }
                    }
                    return version;
                }
            }
            return parts[0] + "." + parts[1] + "." + parts[2];
        }
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is missing. Otherwise it returns
     * the MAC with outer spaces trimmed and colons removed, for example 00:11:22:33:44:55 becomes
     * 001122334455.
     */
    private static String getMacAddress(Context context) {
        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            return null;
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (null == wifiInfo) {
            return null;
        }
        macAddress = wifiInfo.getMacAddress();
        if (macAddress != null) {
            macAddress = macAddress.trim().replaceAll(":", "");
        }
        return macAddress;
    }

    /**
     * Returns a pair of the subscriber id, which may be null, and a type label; the label is
     * unknown when there is no id or the id starts with none of the checked prefixes.
     */
    public String[] getImsi() {
        String subscriberId;
        String imsiType = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        subscriberId = tm.getSubscriberId();
        if (subscriberId != null) {
            if (subscriberId.startsWith("46000")
                    || subscriberId.startsWith("46002")) {
                imsiType = "";
            } else if (subscriberId.startsWith("46001")) {
                imsiType = "";
            } else if (subscriberId.startsWith("46003")) {
                imsiType = "";
            } else {
                imsiType = "unknown";
            }
        } else {
            imsiType = "unknown";
        }
        return new String[] { subscriberId, imsiType };
    }

    public String getValue() {
        String value = readManifestAttribute(context, packageName);

        return value;
    }

    /**
     * Finds the installed package by case-insensitive name, opens its APK as a jar and reads one
     * attribute from the manifest entries. Returns null for a null name, for a package that is not
     * found, or when opening the jar throws IOException.
     */
    private String readManifestAttribute(Context context, String packageName) {
        if (packageName != null) {
            List<PackageInfo> pinfos = context.getPackageManager()
                    .getInstalledPackages(0);
            for (PackageInfo pinfo : pinfos) {
                if (pinfo.packageName.equalsIgnoreCase(packageName)) {
                    try {
                        JarFile jarFile = new JarFile(
                                pinfo.applicationInfo.sourceDir);
                        Manifest manifest = jarFile.getManifest();
                        Map<String, Attributes> attrMap = manifest.getEntries();
                        Attributes attrs = attrMap.get("");
                        String value = attrs.getValue("");
                        return value;
                    } catch (IOException e) {
                    }
                    break;
                }
            }
        }
        return null;
    }

    private void refreshConfiguration() {
        saveConfiguration(context.getResources().getConfiguration());
    }

    private void saveConfiguration(Configuration newConfig) {
        setTo(lastConfiguration, newConfig);
    }

    /**
     * Must run before anything that uses context: it stores the context, takes packageName from it
     * and records the first configuration snapshot.
     */
    public boolean initFirst(Context context) {
        this.context = context;
        packageName = this.context.getPackageName();

        refreshConfiguration();

        return true;
    }

    /**
     * Acts only on an actual change. The three view objects receive both the old snapshot and the
     * new configuration before the snapshot is updated, so they can compare the two.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!lastConfiguration.equals(newConfig)) {

            MapObject.getObject().onConfigurationChanged(lastConfiguration, newConfig);
            ZoomObject.getObject().onConfigurationChanged(lastConfiguration, newConfig);
            WholeViewObject.getObject().onConfigurationChanged(lastConfiguration, newConfig);

            saveConfiguration(newConfig);
        }
    }

    /**
     * Copies a fixed set of fields from src into dest, with locale copied by clone. A null src
     * locale leaves dest's locale as it was.
     */
    public static final void setTo(Configuration dest, Configuration src) {

        dest.fontScale = src.fontScale;
        dest.mcc = src.mcc;
        dest.mnc = src.mnc;
        if (src.locale != null) {
            dest.locale = (Locale) src.locale.clone();
        }
        dest.touchscreen = src.touchscreen;
        dest.keyboard = src.keyboard;
        dest.keyboardHidden = src.keyboardHidden;
        dest.hardKeyboardHidden = src.hardKeyboardHidden;
        dest.navigation = src.navigation;
        dest.navigationHidden = src.navigationHidden;
        dest.orientation = src.orientation;

        dest.screenLayout = src.screenLayout;
    }

    /**
     * Callback that initResource runs after the resource singleton loads and before the data paths
     * are copied into the static fields.
     */
    public interface IInitResource {
        void onInitResourceFinish();
    };

}
