/*
 * Runs one long live-guidance scenario. It plans a route between two keyword-search results and
 * lets the simulated run end, then accepts the map's offer to navigate. It then feeds GPS fixes
 * until one at the destination ends both the navigation and the route. In debug mode the run
 * writes a GPS log; the test copies it to the device path the mock-GPS button reads and waits for
 * the replay to bring the car back to a logged fix. Between steps, StartRun.run calls give the app
 * time to act before each assertion.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.poi.PoiController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.ShadowMapEngine;

/** Live guidance: the navigation that the map offers when a simulated run ends, led by the device's GPS fixes. */
@RunWith(RobolectricTestRunner.class)
public class LiveGuidanceTest {

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    /**
     * When a simulated run ends, the map offers to navigate; live guidance then follows the GPS fixes
     * along the route, and a fix at the destination ends the navigation and the route. In debug mode
     * the run writes its GPS log, and the map's mock-GPS button replays it from the device path it
     * names: the car goes back through the fixes of the log.
     */
    @Test
    public void liveGuidanceAfterTheSimulationEndsAtTheDestination() throws Exception {
        // Resets the engine shadow and deletes any saved route, so the map opens with no route to
        // restore.
        ShadowMapEngine.reset();
        new File(AppConfig.getDataDir() + "saveroute_dat").delete();
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        // The first result of the keyword search becomes the selected place, which the setStart
        // intent then uses.
        SearchManager.getInstance().setSelectedPoi(search.searchByKeyword("停车场")[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setStart"));
        run(300);
        SearchManager.getInstance().setSelectedPoi(search.searchByKeyword("东城人民医院")[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        run(1000);
        // A dialog may be up at this point. If it is, its positive button (button1) is pressed;
        // either way the test goes on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(android.R.id.button1).performClick();
        }
        View mapView = map.mapView;
        // One frame of the map view is drawn off-screen at the view's own size before the wait and
        // the route check.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
        run(1000);
        assertTrue(MapOpera.hasActiveRoute());

        // Debug mode has to be on before the simulation begins, because the GPS log the replay
        // needs is written only in debug mode.
        Setting.getObject().putValue(Setting.SETTING_DEBUGMODE, 1);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.beginMock"));
        // Polls up to 200 times, 100 ms apart, until an AlertDialog is showing. If none ever
        // shows, the cast on the next line fails the test.
        for (int t = 0; t < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()); t++) {
            run(100);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer starts live guidance, whose status then reads 1. It falls to 0 when
        // navigation ends.
        run(300);
        assertEquals(1, MapObject.getObject().getRealNavigate().getStatus());

        // The device counts as located once fixes have come for one status period (about 5 s).
        for (int i = 0; i < 7; i++) {
            // Seven identical fixes in a row place the car; 116.4225 degrees reads back as
            // 116422500.
            StartRun.fix(116.4225, 39.92275);
        }
        GaoCoordinate car = new GaoCoordinate(0, 0);
        map.mapController.getCarCenter(car);
        assertEquals(116422500, car.getLongitude());
        assertTrue(MapOpera.hasActiveRoute());
        // This fix is at the destination. After it, status drops to 0 and no active route remains.
        StartRun.fix(116.42, 39.9205);
        run(1000);
        assertEquals(0, MapObject.getObject().getRealNavigate().getStatus());
        assertFalse(MapOpera.hasActiveRoute());

        // Collects the GPS logs the run wrote under the navigation data folder. Only the first one
        // is used, and indexing it fails if none was written.
        File[] logs = new File(App.NAVIDATA).listFiles((dir, name) -> name.startsWith("gps") && name.endsWith(".log"));
        File replay = new File("/sdcard/mockgps2011.5.2_22.13.0.log");
        replay.getParentFile().mkdirs();
        // REPLACE_EXISTING overwrites a copy left at the same path, so the button always reads
        // this run's log.
        Files.copy(logs[0].toPath(), replay.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            map.findViewById(R.id.MockGpsButton).performClick();
            boolean replayed = false;
            // Up to 80 polls, 100 ms apart, stopping as soon as the car stands at the logged fix
            // 116422500, 39922750.
            for (int t = 0; t < 80 && !replayed; t++) {
                run(100);
                map.mapController.getCarCenter(car);
                replayed = car.getLongitude() == 116422500 && car.getLatitude() == 39922750;
            }
            assertTrue(replayed);
        } finally {
            // Disconnects the mock feed and deletes the copied log even when the replay assertion
            // fails.
            LocationNotifier.getNotifier().disconnectMock();
            replay.delete();
        }
    }
}
