/*
 * Drives the program's start under Robolectric along three paths: a plain launch walked through
 * every startup screen to Map, the data-folder screen that Register opens for a result, and links
 * that reach the program through Nothing, which forwards to Start and leaves a map request pending
 * in AppConfig. StartRun.walk runs the screens in order from the application and returns them, so
 * the last entry is the Map the tests inspect. StartRun.run(500) gives pending work time before
 * the map centre is read. Pending requests live in AppConfig statics and the data folder in
 * App.NAVIDATA, so each test clears or sets them itself.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.meltadex.mek.POI;
import com.autonavi.xmgd.tocustomer.Authentication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** The resources remember the data folder of the run; a new process computes it again. */
    @After
    public void endProcess() {
        // JUnit runs this even when a test fails, so a failed test cannot leave its folder or map
        // to the next one.
        StartRun.endProcess();
    }

    @Test
    public void launcherReachesTheMapThroughTheStartupScreens() throws Exception {
        // A plain launch: no outside program's request is pending, as in a new process.
        AppConfig.setExternalIntent((Intent) null);
        AppConfig.setMapInfoIntent((Intent) null);
        AppConfig.setShareIntent((Intent) null);
        List<Class<?>> seen = new ArrayList<>();
        // walk gets the application and no starting intent. Each screen it returns is recorded by
        // class in the order it was reached.
        for (Activity screen : StartRun.walk(RuntimeEnvironment.getApplication(), null)) {
            seen.add(screen.getClass());
        }
        // Warn appears twice because the walk passes through two Warn screens in a row before
        // Logo. A missing, extra or reordered screen anywhere in the chain fails this list
        // comparison.
        assertEquals(Arrays.asList(Start.class, Register.class, Authentication.class, Warn.class, Warn.class,
                Logo.class, Map.class), seen);
    }

    /** Register without data asks SetDataPath for the folder, and takes what it returns. */
    private ShadowActivity.IntentForResult askForFolder(Register register) {
        // getNextStartedActivityForResult takes the request off the shadow's queue, so a second
        // call for the same Register would find nothing. The caller keeps the returned request and
        // reuses it for every entry.
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(SetDataPath.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    private SetDataPath enter(ShadowActivity.IntentForResult asked, String text) {
        // Each call builds a fresh SetDataPath from Register's request, so the entries in the
        // folder test never share a screen. setup runs the screen up to resumed before the text is
        // typed.
        SetDataPath screen = Robolectric.buildActivity(SetDataPath.class, asked.intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_datapath)).setText(text);
        // The enter click checks the text and either sets a result and finishes the screen or
        // keeps the screen open. Callers check isFinishing to see which happened.
        screen.findViewById(R.id.btn_datapath_enter).performClick();
        return screen;
    }

    @Test
    public void dataFolderScreenTakesATypedFolderAndAnEmptyEntry() throws Exception {
        // Storage is reported mounted so the data-folder checks can use files. The folder below,
        // under the application's cache directory, is made to hold autonavidata2c/App.MAPDATA.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "maps");
        new File(folder, "autonavidata2c/" + App.MAPDATA).mkdirs();
        // The device's own data folder holds no map data.

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ShadowActivity.IntentForResult asked = askForFolder(register);
        // Typing the parent folder is enough because the screen appends /autonavidata2c itself.
        // For .../cache/maps the returned path is .../cache/maps/autonavidata2c.
        SetDataPath typed = enter(asked, folder.getPath());
        assertTrue(typed.isFinishing());
        // 10086 is the result code the test expects from SetDataPath, and it passes the same code
        // on to Register below.
        assertEquals(10086, shadowOf(typed).getResultCode());
        assertEquals(folder.getPath() + "/autonavidata2c",
                shadowOf(typed).getResultIntent().getStringExtra("path"));
        // receiveResult hands the screen's result intent to Register as onActivityResult would.
        // Register then keeps the folder, with a trailing slash, in App.NAVIDATA and the USER_PATH
        // preference, as the next two asserts show.
        shadowOf(register).receiveResult(asked.intent, 10086, shadowOf(typed).getResultIntent());
        assertEquals(folder.getPath() + "/autonavidata2c/", App.NAVIDATA);
        assertEquals(App.NAVIDATA, AppConfig.preferences.getString("USER_PATH", null));

        // An empty entry is returned as the suffix alone, as returnPath builds it.
        SetDataPath empty = enter(asked, "");
        // With nothing typed the path is the suffix with no leading folder. This result is not
        // sent to Register, so App.NAVIDATA keeps the typed folder.
        assertEquals("/autonavidata2c", shadowOf(empty).getResultIntent().getStringExtra("path"));

        // A folder with Chinese characters is refused and the screen stays.
        SetDataPath chinese = enter(asked, "/sdcard/地图");
        // The refused entry leaves the screen running, and the refusal is reported by a toast.
        assertTrue(!chinese.isFinishing());
        assertEquals("路径中不能包含中文!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingHandsAGeoPointToStart() {
        // A geo: URI gives latitude first, and Nothing stores it with longitude first. So
        // geo:39.9042,116.4074 becomes GEOSHOWMAP:116.4074,39.9042, with a trailing comma.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9042,116.4074"));
        Activity nothing = Robolectric.buildActivity(Nothing.class, view).setup().get();
        Intent started = shadowOf(nothing).getNextStartedActivity();
        assertEquals(Start.class.getName(), started.getComponent().getClassName());
        // Nothing finishes right after starting Start, so it does not stay behind on the back
        // stack.
        assertTrue(nothing.isFinishing());
        assertEquals("GEOSHOWMAP:116.4074,39.9042,", AppConfig.getMapInfoIntent().getDataString());
    }

    /** A geo: link sent to the program: once the start reaches the map, the map centres on that point on its road. */
    @Test
    public void geoLinkIsShownOnTheMapAfterTheStart() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.93,116.43"));
        // Only setup is needed here: Nothing leaves the request in AppConfig, and the walk below
        // carries it to Map.
        Robolectric.buildActivity(Nothing.class, view).setup();
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        // The map handles the request after the start, so time is given before the centre is read.
        StartRun.run(500);
        GaoCoordinate centre = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(centre);
        // getPoi takes coordinates scaled by one million, so 116.43, 39.93 becomes 116430000,
        // 39930000. Its point on the road is where the map is expected to centre.
        POI onRoad = new PoiController().getPoi(116430000, 39930000);
        assertEquals(onRoad.lLon, centre.getLongitude());
        assertEquals(onRoad.lLat, centre.getLatitude());
        // The request is cleared from AppConfig once shown, so a later start does not show it
        // again.
        assertNull(AppConfig.getMapInfoIntent());
    }

    /** The map point is shared as a link; the link opened through Nothing brings the map back showing that point. */
    @Test
    public void sharedMapPointIsShownWhenItsLinkIsOpened() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        GaoCoordinate shared = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(shared);
        // The expected point comes from the map's centre at the moment of sharing, using the same
        // getPoi lookup as the geo test.
        POI onRoad = new PoiController().getPoi(shared.getLongitude(), shared.getLatitude());
        // The click sends a send intent through the application and writes a picture of the map to
        // temp.png in App.NAVIDATA, as the next asserts check.
        new SharePoiDiscListener(map).onClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(App.NAVIDATA, "temp.png").length() > 0);
        // Only the first line of the shared text is taken as the link to reopen.
        String link = send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[0];
        // The map is moved away before the link comes back.
        map.mapController.moveTo(new GaoCoordinate(117200000, 39125000));

        // Opening the link starts a second intent rather than Start itself. That intent is fed to
        // a new Nothing, which then starts Start.
        Robolectric.buildActivity(Nothing.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent showMap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity nothing = Robolectric.buildActivity(Nothing.class, showMap).setup().get();
        assertEquals(Start.class.getName(), shadowOf(nothing).getNextStartedActivity().getComponent().getClassName());
        // The running map comes to the front again.
        map.onStart();
        StartRun.run(500);
        GaoCoordinate centre = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(centre);
        assertEquals(onRoad.lLon, centre.getLongitude());
        assertEquals(onRoad.lLat, centre.getLatitude());
    }
}
