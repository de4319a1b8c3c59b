/*
 * Runs the navigator's launch splash screen. In onCreate it closes itself if another activity of
 * this package already roots a running task, and shows a restart prompt when launched with an
 * isProcessKilled extra. Otherwise it checks that external storage is mounted, plays a
 * fade-in/fade-out animation on the logo and starts a timer. Moving on to Register goes through
 * goToRegister, whose alreadyDoNext guard means repeated calls start Register once. goNext,
 * alreadyDoNext and startTime survive configuration changes in a Bundle that
 * onRetainNonConfigurationInstance hands back to initStartup, and a call-state listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDPhoneStateListener;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

public final class Start extends Activity {

    /**
     * Each field holds the dialog last built by onCreateDialog for ids 0, 1, 2 and 3 in that
     * order.
     */
    private Dialog noSdcardDialog;
    private Dialog wrongManufacturerDialog;
    private Dialog appTimeoutDialog;
    private Dialog restartDialog;

    boolean goNext = false;// 是否跳转到Register
    /**
     * Set just before Register is started, so goToRegister cannot launch it twice; it is retained
     * across configuration changes.
     */
    private boolean alreadyDoNext = false;
    /**
     * -1 means unset; initStartup replaces it with the current wall-clock time in milliseconds on
     * a fresh start and keeps the retained value after recreation.
     */
    long startTime = -1;

    /**
     * Started at the end of the mounted-storage path in initStartup and stopped in onDestroy; tick
     * handling lives in TimerTickListener.
     */
    final GDTimer timer = new GDTimer(200, new TimerTickListener(this));

    final void initStartup() {
        // Non-null only when the activity is recreated after a configuration change, holding the
        // Bundle built in onRetainNonConfigurationInstance.
        Bundle b = (Bundle) getLastNonConfigurationInstance();
        if (b != null) {
            goNext = b.getBoolean("goNext");
            alreadyDoNext = b.getBoolean("alreadyDoNext");
            startTime = b.getLong("startTime");
        }

        if (startTime == -1) {
            Calendar c = Calendar.getInstance();
            startTime = c.getTimeInMillis();
        }

        // If the earlier instance had already decided to move on, the splash is skipped and
        // Register is started directly.
        if (goNext) {
            goToRegister();
        } else {
            final String SDCARD_STATE = Environment.getExternalStorageState();
            // Without mounted storage only dialog 0 appears; no layout, animation or timer is set
            // up.
            if (!SDCARD_STATE.equals(Environment.MEDIA_MOUNTED)) {
                showDialog(0);
            } else {
                setContentView(R.layout.start);

                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.DEVICE);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.MODEL);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.MANUFACTURER);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.HOST);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.ID);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.PRODUCT);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.TYPE);
                }
                if (Tool.LOG) {
                    Tool.LOG_I("middleware", "[Start] " + Build.USER);
                }

                // Drops any animation still on the logo before the new set is started below.
                View v = findViewById(R.id.img_logoBackground);
                if (v != null) {
                    v.clearAnimation();
                }

                // The Android market logo is kept when showAndroidMarketLogo is set, swapped for
                // the 91 drawable when only show91MarketLogo is set, and otherwise hidden while
                // still taking its space, since INVISIBLE is used rather than GONE.
                if (!AppConfig.showAndroidMarketLogo) {
                    if (AppConfig.show91MarketLogo) {
                        findViewById(R.id.start_market_logo).setBackgroundResource(R.drawable.logo_91);
                    } else {
                        findViewById(R.id.android_market_logo)
                                .setVisibility(View.INVISIBLE);
                    }
                }

                View img_logoInner = findViewById(R.id.img_logoBackground);
                if (img_logoInner != null) {
                    // Timeline: alpha rises from 0.1 to 1.0 over 0 to 1000 ms and holds, then the
                    // second animation waits 2000 ms and fades back to 0.1 between 2000 and 3000
                    // ms.
                    AlphaAnimation as = new AlphaAnimation(0.1f, 1.0f);
                    as.setDuration(1000);
                    as.setAnimationListener(new FadeInListener(this));

                    AlphaAnimation as2 = new AlphaAnimation(1.0f, 0.1f);
                    as2.setDuration(1000);
                    as2.setStartOffset(2000);
                    as2.setAnimationListener(new FadeOutListener(this,
                            img_logoInner));

                    // false lets each child keep its own interpolator instead of sharing one from
                    // the set.
                    AnimationSet as3 = new AnimationSet(false);
                    as3.addAnimation(as);
                    as3.addAnimation(as2);

                    img_logoInner.startAnimation(as3);
                }
                timer.start();
            }
        }
    }

    final void goToRegister() {
        if (!alreadyDoNext) {
            // Measured while this window is still attached, before finish() below tears it down.
            AppConfig.statusBarOffset = computeStatusBarOffset();
            alreadyDoNext = true;
            App.getApp().setRegisteByUI(false);
            startActivity(new Intent(this, Register.class));
            finish();
        }
    }

    /**
     * Returns the status bar size in pixels, using a different measure for each API range; 0 is
     * returned when a reflective call fails.
     */
    private float computeStatusBarOffset() {
        float resultOffset = 0;
        Rect frame = new Rect();
        this.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        float availHeight = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // 3.0
            // Below API 11 the top of the visible frame is taken as the status bar height.
            availHeight = frame.top;
            resultOffset = availHeight;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            // 3.2
            availHeight = this.getWindowManager()
                    .getDefaultDisplay().getHeight()
                    - frame.bottom;

            // API 11 and 12 use the gap below the visible frame, e.g. display height 800 minus
            // frame.bottom 752 gives 48.
            resultOffset = availHeight;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 4.0
            Display disp = this.getWindowManager()
                    .getDefaultDisplay();
            // API 13 only: getRawHeight is reached by reflection and the same bottom gap is taken;
            // if the call throws, resultOffset stays 0.
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method getRawHeight = c.getMethod("getRawHeight");

                availHeight = (Integer) getRawHeight.invoke(disp)
                        - frame.bottom;
                ;

                resultOffset = availHeight;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // API 14 and up use frame.top and fall back to raw height minus frame.bottom only when
            // top is 0; a failed reflective call then leaves 0.
            availHeight = frame.top;
            if (availHeight == 0) {
                Display disp = this.getWindowManager()
                        .getDefaultDisplay();
                try {
                    Class<?> c = Class.forName("android.view.Display");
                    Method getRawHeight = c.getMethod("getRawHeight");

                    availHeight = (Integer) getRawHeight.invoke(disp)
                            - frame.bottom;
                    ;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            resultOffset = availHeight;
        }
        return resultOffset;
    }

    // 程序是否在顶层运行
    public final boolean isTopActivityInToc() {
        // Looks at the single most recent task and reports whether its base activity's class name
        // starts with this package prefix.
        boolean isTopInToc = false;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTasks = am
                .getRunningTasks(1);
        String currentRunningActivity = runningTasks.get(0).baseActivity
                .getClassName();

        isTopInToc = currentRunningActivity
                .startsWith("com.autonavi.xmgd.navigator.toc");

        return isTopInToc;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.init();
        AppConfig.setFilesDir(getFilesDir().getAbsolutePath());
        
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes up to 10 recent tasks and keeps the base activity class of the first one whose
        // package matches; it stays empty when none matches.
        List <RunningTaskInfo>runningTasks = am.getRunningTasks(10);
        
        String currentRunningActivity = "";
        for (RunningTaskInfo task: runningTasks){
            if (task.baseActivity.getPackageName().equalsIgnoreCase("com.autonavi.xmgd.navigator.toc")) {
                currentRunningActivity = task.baseActivity.getClassName();
                break;
            }
        }
        
        // A task of this package rooted at any activity other than Start or Nothing makes this
        // launch finish at once, skipping initStartup and the phone listener.
        if (!currentRunningActivity.equalsIgnoreCase("com.autonavi.xmgd.navigator.toc.Start")
                && !currentRunningActivity.equalsIgnoreCase("com.autonavi.xmgd.navigator.toc.Nothing")
                && currentRunningActivity.startsWith("com.autonavi.xmgd.navigator.toc")) {
            this.finish();
        }
        else{
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            // With isProcessKilled set to true only the restart prompt, dialog 3, is shown here
            // and the splash is not started.
            if (b != null && b.getBoolean("isProcessKilled", false)) {
                showDialog(3);
            }
            else {
                initStartup();
                // telephonyManager is assigned only on this path, so it stays null otherwise;
                // onDestroy checks for that.
                telephonyManager = (TelephonyManager)getSystemService (Context.TELEPHONY_SERVICE);
                final int LISTEN_CALLSTATE = PhoneStateListener.LISTEN_CALL_STATE;
                telephonyManager.listen(phoneStateListener, LISTEN_CALLSTATE);
            }
        }
    }

    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Ids 0 and 3 come from showDialog calls in initStartup and onCreate; an id outside 0 to 3
        // returns null.
        switch (id) {
        case 0:
            noSdcardDialog = new AlertDialog.Builder(Start.this).setIcon(
                    R.drawable.alert_dialog_icon).setTitle(
                    R.string.dialog_exit_title).setMessage(
                    R.string.dialog_nosdcard_msg).setPositiveButton(
                    R.string.alert_dialog_ok, new NoSdcardExitListener(this))
                    .create();

            dialog = noSdcardDialog;
            break;

        case 1:
            // Dialogs 1, 2 and 3 are not cancelable, so the back key cannot dismiss them and they
            // close only through their buttons.
            wrongManufacturerDialog = new AlertDialog.Builder(Start.this)
                    .setIcon(R.drawable.alert_dialog_icon).setTitle(
                            R.string.alert_dialog_title).setMessage(
                            R.string.dialog_message_wrongmanufacturer)
                    .setCancelable(false).setPositiveButton(
                            R.string.alert_dialog_ok,
                            new WrongManufacturerOkListener(this)).create();

            dialog = wrongManufacturerDialog;
            break;

        case 2:
            appTimeoutDialog = new AlertDialog.Builder(Start.this).setIcon(
                    R.drawable.alert_dialog_icon).setTitle(
                    R.string.alert_dialog_title).setMessage(
                    R.string.dialog_message_apptimeout).setCancelable(false)
                    .setPositiveButton(
                            R.string.alert_dialog_ok,
                            new AppTimeoutOkListener(this)).create();

            dialog = appTimeoutDialog;
            break;

        case 3:
            restartDialog = new AlertDialog.Builder(Start.this).setIcon(
                    R.drawable.alert_dialog_icon).setTitle(
                    R.string.alert_dialog_title)
                    .setMessage("导航程序发生异常需要重新启动，是否确定重新启动？").setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_yes,
                            new RestartYesListener(this)).setNegativeButton(
                            R.string.alert_dialog_no,
                            new RestartNoListener(this)).create();

            dialog = restartDialog;
            break;
        }

        return dialog;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Listening with 0, no events, unregisters phoneStateListener.
        if (telephonyManager!=null)
        	telephonyManager.listen(phoneStateListener, 0);

        // Any exception from stopping the timer is swallowed so destruction still completes.
        try {
            timer.stop();
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the splash and resets the intents and action held in AppConfig to
            // null.
            this.finish();
            AppConfig.setSamsungIntent((Intent) null);
            AppConfig.setExternalIntent((Intent) null);
            AppConfig.setSamsungAction((String) null);
            AppConfig.setMapInfoIntent((Intent) null);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
   

    @Override
    public final void onRestart() {
        super.onRestart();

        // Resumes the move to Register if goNext became true while the activity was stopped;
        // alreadyDoNext keeps this from launching twice.
        if (goNext) {
            goToRegister();
        }
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        // These keys must match the ones read back in initStartup.
        Bundle b = new Bundle();
        b.putBoolean("goNext", this.goNext);
        b.putBoolean("alreadyDoNext", this.alreadyDoNext);
        b.putLong("startTime", this.startTime);
        return b;
    }
    
    /**
     * Declared after the methods but, like any field initializer, set at construction, so
     * phoneStateListener exists before onCreate registers it.
     */
    private TelephonyManager telephonyManager = null;
    private GDPhoneStateListener phoneStateListener = new GDPhoneStateListener();
}
