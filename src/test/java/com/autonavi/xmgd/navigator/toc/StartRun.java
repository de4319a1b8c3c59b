/*
 * Starts the program's launcher activity on a prepared device and follows each screen it starts,
 * one at a time, for up to 20 screens. It records the screens and prints their texts, and draws
 * them as PNG files when given a folder. walk keeps a stack of activity controllers alongside a
 * stack of request codes, so that a finishing screen is destroyed and its result is delivered to
 * the screen beneath it. The other helpers let the device run in device-time steps while still
 * waiting for the program's real threads (network workers, voice prompts), send taps and GPS
 * fixes, and end the shared resources after a test. Tests call prepareStorage through walk before
 * any screen starts, and endProcess once they are done.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.networkapp.HTTPService;
import com.meltadex.mek.POI;
import com.meltadex.tts.TtsService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.device.ContactsProvider;
import standin.engine.ShadowMapEngine;

/**
 * The program's start under its host: launches the manifest's MAIN/LAUNCHER activity, lets the
 * main looper run, follows every activity that the current one starts (handing results back to
 * the caller when it finishes), and for each screen writes target/screens/N-Class.png and prints
 * the class and its visible texts. Run with: mvn -q test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartRun {

    /**
     * Upper bound on the rounds of walk, so a chain of screens that never ends still stops.
     */
    private static final int MAX_SCREENS = 20;
    /** The screens that wait for the user, and the button that the user presses to go on. */
    private static final Map<String, Integer> USER_PRESSES = Map.of("Warn", R.id.btn_accept);
    /**
     * Device time per round, plus a wait of up to 20000 ms per screen: at most 200 rounds before a
     * screen counts as waiting.
     */
    private static final long STEP_MS = 100;
    private static final long WAIT_MS = 20000;

    @Test
    public void start() throws Exception {
        walk(RuntimeEnvironment.getApplication(), new File("target/screens"));
    }

    /**
     * Starts the launcher on a prepared device and follows the screens; returns each
     * screen in the order shown (the last one still running). With a folder, each screen is also drawn there as a PNG.
     */
    public static List<Activity> walk(Application app, File dir) throws Exception {
        prepareStorage(app);
        // If the package has no launcher, this is null and the loop never runs, so walk returns an
        // empty list.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A per-walk copy, since entries are removed once pressed and the static map stays
        // unchanged.
        Map<String, Integer> userPresses = new HashMap<>(USER_PRESSES);
        List<Activity> seen = new ArrayList<>();
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Deque<Integer> requests = new ArrayDeque<>();
        // -1 means the screen was not started for a result; it is pushed next to the screen it
        // belongs to.
        int request = -1;
        if (dir != null) {
            dir.mkdirs();
        }
        // Stops when there is neither a new screen nor one still on the stack, or after
        // MAX_SCREENS rounds.
        for (int screen = 1; screen <= MAX_SCREENS && (next != null || !stack.isEmpty()); screen++) {
            if (next != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The device's task list names this program's activity as the task's base.
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                // The one task lists this activity as both its base and its top.
                task.baseActivity = task.topActivity = next.getComponent();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(Collections.singletonList(task));
                // setup takes the new activity through create, start, resume and becoming visible,
                // and makes it the top of the stack.
                stack.push(Robolectric.buildActivity(type, next).setup());
                // Pushed in step with the controller stack, so both are popped together.
                requests.push(request);
            }
            Activity current = stack.peek().get();
            // Cleared each round, so only an intent started during this round's wait counts as the
            // next screen.
            next = null;
            // The last round runs once more after the activity finishes, since a timer thread may
            // start the next screen and finish between two checks.
            boolean last = false;
            // Ends when a new intent appears, after WAIT_MS, or one round after the screen is seen
            // finishing; the finishing flag is read before idling, so that round still runs once.
            for (long t = 0; t < WAIT_MS && next == null && !last; t += STEP_MS) {
                last = current.isFinishing();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                Thread.sleep(5);
                // The application shadow collects every start, including those from timer threads
                // and services, not only those of the current activity.
                Intent plain = shadowOf(app).getNextStartedActivity();
                if (plain != null) {
                    ShadowActivity.IntentForResult forResult =
                            shadowOf(current).getNextStartedActivityForResult();
                    next = plain;
                    // The intent counts as started for a result only if the activity's for-result
                    // record is the same intent by filterEquals; for example
                    // startActivityForResult(intent, 5) gives request 5, and anything else gives
                    // -1.
                    request = forResult != null && forResult.intent.filterEquals(plain)
                            ? forResult.requestCode : -1;
                }
            }
            seen.add(current);
            show(current, dir == null ? null : new File(dir, screen + "-" + current.getClass().getSimpleName() + ".png"));
            // A finished screen is popped along with its request code and destroyed; the screen
            // beneath it becomes current in the next round.
            if (next == null && current.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int code = requests.pop();
                done.pause().stop().destroy();
                // A result is delivered only if a request code was recorded (0 or more) and a
                // caller is left; the caller's shadow matches the callee's starting intent to its
                // pending request.
                if (code >= 0 && !stack.isEmpty()) {
                    ShadowActivity callee = shadowOf(current);
                    shadowOf(stack.peek().get()).receiveResult(current.getIntent(),
                            callee.getResultCode(), callee.getResultIntent());
                }
            } else if (next == null && userPresses.containsKey(current.getClass().getSimpleName())) {
                // A screen that waits for the user: the runner presses its button once, as the
                // user would, and looks at the screen again.
                current.findViewById(userPresses.remove(current.getClass().getSimpleName())).performClick();
            } else if (next == null) {
                // The last screen waits for the user: touched once in its middle, it is drawn again.
                View root = current.getWindow().getDecorView();
                // A down and an up 50 ms apart at the middle of the window, followed by 1 s of
                // device time before the second drawing.
                long now = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        root.getWidth() / 2f, root.getHeight() / 2f, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                        root.getWidth() / 2f, root.getHeight() / 2f, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                show(current, dir == null ? null
                        : new File(dir, screen + "-" + current.getClass().getSimpleName() + "-touched.png"));
                // The walk ends here, and the screen is left running as the last entry of the
                // returned list.
                break;
            }
        }
        return seen;
    }

    /**
     * The start of a new process behind the plugin key check: the managers that load plugins are
     * made again, and the program's plugin manager is told by its own switch not to verify before
     * the program collects its plugins. Returns the map.
     */
    static com.autonavi.xmgd.navigator.toc.Map walkBehindTheKeyCheck(Application app) throws Exception {
        // Clears the engine shadow and the MapLayerManager and SearchManager singletons, so the
        // walk below creates them again.
        ShadowMapEngine.reset();
        ReflectionHelpers.setStaticField(MapLayerManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchManager.class, "instance", null);
        PluginManager.freeManager();
        // setVerify(false) is set on the fresh manager before the walk starts the program, so it
        // applies when the plugins are collected.
        PluginManager.getManager(app).setVerify(false);
        List<Activity> screens = walk(app, null);
        return (com.autonavi.xmgd.navigator.toc.Map) screens.get(screens.size() - 1);
    }

    /**
     * The device's storage as a user's device has it: external storage mounted, and the data
     * folder (its name from R.string.xmgd_data_path) holding mapdata/, the screen's picture
     * folder and the resource version (3, what Logo requires).
     */
    static File prepareStorage(Application app) {
        // The data folder is read from external storage, so the storage is reported as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's player plays every sound it is given (prompts, the camera tone) for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The device's contacts.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The device is on a Wi-Fi network, which names its type.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkInfo.getTypeName returns this field, which newInstance leaves unset.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        File data = new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.xmgd_data_path));
        new File(data, "mapdata").mkdirs();
        new File(data, app.getString(R.string.xmgd_picture_folder)).mkdirs();
        // A single byte, the character '3', with no line end.
        try (FileOutputStream out = new FileOutputStream(new File(data, "res_version"))) {
            out.write('3');
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so callers need not declare IOException.
            throw new IllegalStateException(e);
        }
        return data;
    }

    /** Lets the device run for a while: its main looper and the program's own threads. */
    public static void run(long millis) throws InterruptedException {
        // A real-time deadline; the HTTP wait below never goes past it, so run(1000) spends about
        // 10 device steps and, beyond its sleeps, at most 1 s of real time waiting on the network.
        long end = System.currentTimeMillis() + millis;
        for (long t = 0; t < millis; t += 100) {
            // Device time moves in 100 ms steps; a call of less than 100 ms still takes one step,
            // and one that is not a multiple of 100 is rounded up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            // The network is real: a request in flight is answered within the same real time, on a slow machine too.
            while (HTTPService.serviceExisted() && System.currentTimeMillis() < end && ((ThreadPoolExecutor)
                    ReflectionHelpers.getField(HTTPService.getService(), "worker")).getActiveCount() > 0) {
                Thread.sleep(5);
            }
        }
    }

    /** Lets the device run as run does until done holds, or 20 s of real time pass: a server answers on its own threads. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // done is checked before each 100 ms run; after the 20 s it returns quietly, and callers
        // assert on the condition themselves.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
    }

    /** A place picked elsewhere (lon, lat in millionths of a degree) moves the map there, as the program's own move-map intent does. */
    static void moveMapTo(com.autonavi.xmgd.navigator.toc.Map map, int lon, int lat) throws InterruptedException {
        POI place = new POI();
        place.lLon = lon;
        place.lLat = lat;
        // The map takes the place from SearchManager's selection when the moveMap intent arrives,
        // so the selection is set first.
        SearchManager.getInstance().setSelectedPoi(place);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.moveMap"));
        run(500);
    }

    /** The device's GPS reports a fix at the point; the device then runs for a second. */
    static void fix(double lon, double lat) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        // A speed of 15 m/s and the current time are set, so the fix is a fresh one taken while
        // moving.
        location.setSpeed(15f);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix goes to the location manager's listeners, and run then gives the map a second to
        // react.
        shadowOf(manager).simulateLocation(location);
        run(1000);
    }

    /** A finger's tap on the view: down and up, as a user presses a button. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The events go straight to the view at (1, 1) in its own coordinates, so no hit test
        // decides where they land; a disabled view gets them too and should ignore them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A click is posted on ACTION_UP, so the looper is idled to run it before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the screen at the view's middle: the window hands it to what is shown there. */
    static void tapAt(View view) {
        int[] at = new int[2];
        // Window coordinates, so the root's hit test decides which view gets the tap; a view
        // covering this one would take it instead.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a test: the program's shared resources end as they would with its process. */
    public static void endProcess() {
        // A prompt in flight ends on the main looper; a test that ends first leaves the process's voice engine busy for the next test.
        try {
            // Waits only if the voice engine started; it waits until it is no longer playing or 20
            // s have passed.
            if (TtsService.isTTSSuccess()) {
                runUntil(() -> !TtsService.getService().isPlaying());
            }
        } catch (InterruptedException e) {
            // The interrupt is put back on the thread, since this method does not throw it.
            Thread.currentThread().interrupt();
        }
        // Resources are only destroyed once the app and its context exist, so a test that failed
        // before startup does not fail again here.
        if (App.getApp() != null && App.getApp().getApplicationContext() != null) {
            Resource.getResource().destroy();
        }
    }

    /**
     * Prints the class name and the visible texts of the window, then those of the latest dialog
     * if it is still showing.
     */
    private static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        texts(root);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  [dialog]");
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        // Drawn only when a file is given and the window has a nonzero size; the quality of 100
        // makes no difference to a PNG.
        if (png != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Walks the view tree depth first and prints non-empty texts; a hidden view is skipped
     * together with everything under it.
     */
    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }
}
