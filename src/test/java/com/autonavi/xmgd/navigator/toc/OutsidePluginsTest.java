/*
 * Checks the four kinds of outside plugin: traffic broadcast, customised around search, a settings
 * item and augmented reality. Each is installed into the data folder's plugin folder with its
 * interface and a display name before start-up. The map is reached through
 * StartRun.walkBehindTheKeyCheck, and TrafficTest's traffic server serves the broadcast. After
 * each test the map leaves the day-night notifier, the map's listeners are unregistered, the
 * plugin manager is freed and the server stopped. Waits use runUntil on what the plugins, the
 * speech engine or the toasts record, not fixed sleeps.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.Environment;

import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.notifier.DayNightNotifier;
import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;
import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.plugin.interfaces.ITrafficPlugin;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.engine.ShadowTtsEngine;
import standin.plugin.ArPlugin;
import standin.plugin.AroundPlugin;
import standin.plugin.PluginFolder;
import standin.plugin.SettingPlugin;
import standin.plugin.TrafficPlugin;
import standin.server.StandInServer;

/** The outside plugins' jobs, with stand-in plugins in the data folder's plugin folder, behind the key check. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePluginsTest {

    private StandInServer server;
    private Map map;

    @Before
    public void startWithThePluginsInstalled() throws Exception {
        // The traffic server must be running before start-up, because the broadcast test asks it
        // for road states.
        server = TrafficTest.trafficServer();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        File plugins = new File(data, RuntimeEnvironment.getApplication().getString(R.string.xmgd_plugin_path));
        // Each install names a plugin class, the interface it is found by and its display name.
        // The tests look for these names later.
        PluginFolder.install(plugins, TrafficPlugin.class, ITrafficPlugin.class, "路况播报");
        PluginFolder.install(plugins, AroundPlugin.class, ICustomizedAroundPlugin.class, "充电站");
        PluginFolder.install(plugins, SettingPlugin.class, IPrefernceSettingItemPlugin.class, "路况提醒");
        PluginFolder.install(plugins, ArPlugin.class, IAugmentedRealityPlugin.class, "AR");
        map = StartRun.walkBehindTheKeyCheck(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() {
        // The map ends with this test's process: it no longer hears the day and night changes.
        DayNightNotifier.getNotifier().removeListener(map);
        map.mapOpera.unregisterAll();
        PluginManager.freeManager();
        server.stop();
        StartRun.endProcess();
    }

    /** Presses the broadcast button; what is spoken then, or null when nothing is by the time a message shows. */
    private String broadcast() throws Exception {
        // The spoken count and latest toast are taken before the press, so the wait ends on
        // whichever changes first. A new spoken line is returned; a new toast alone gives null.
        int before = ShadowTtsEngine.spoken.size();
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        map.findViewById(R.id.btnRTBroadcast).performClick();
        runUntil(() -> ShadowTtsEngine.spoken.size() != before || ShadowToast.getTextOfLatestToast() != toast);
        return ShadowTtsEngine.spoken.size() == before ? null : ShadowTtsEngine.spoken.get(before);
    }

    /** On a device in Chinese, the broadcast button speaks the road states around the map centre, in two cities; with the server gone, the code's own message. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void broadcastSpeaksTheTrafficAroundTheMapCentre() throws Exception {
        // The broadcast speaks one line per road, giving its name, state and length, each line
        // ending in a newline.
        assertEquals("1号道路 拥堵 800米\n2号道路 缓行 1200米\n", broadcast());

        // Moving the map centre to the second city changes which roads the server returns.
        StartRun.moveMapTo(map, 117200000, 39120000);
        assertEquals("5号道路 畅通 600米\n", broadcast());

        server.stop();
        // With the server gone nothing is spoken, so the broadcast's return is ignored and the
        // toast carries the failure text.
        broadcast();
        assertEquals("路况请求出现异常!【网络异常】", ShadowToast.getTextOfLatestToast());
    }

    /** The search hub's grid has the plugin's class; a tap lists the plugin's places near the map centre. */
    @Test
    public void customisedAroundSearchListsThePluginsPlacesNearTheMapCentre() throws Exception {
        SearchManager.getInstance().setSearchArea(110100);
        map.onOptionsItemSelected(new RoboMenuItem(1));
        SearchActivity hub = Robolectric.buildActivity(SearchActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        // The hub's around classes are scanned for the plugin's name. If the plugin is absent, get
        // runs past the end and throws.
        int item = 0;
        while (!((AroundItemInfo) hub.aroundClasses.get(item)).name.equals("充电站")) {
            item++;
        }
        hub.aroundGrid.performItemClick(null, item, item);
        // The result screen is built but not kept, and 500 ms of run time let the plugin's places
        // arrive in SearchManager.
        Robolectric.buildActivity(SearchResultActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        run(500);
        List<String> found = new ArrayList<>();
        for (POI poi : SearchManager.getInstance().getPois()) {
            found.add(Tool.getString(poi.szName));
        }
        // The names are compared as a set, so the order the plugin returns them in does not
        // matter.
        assertEquals(java.util.Set.of("东单充电站", "王府井充电站"), new java.util.HashSet<>(found));
    }

    /** The settings list's plugin item: the value chosen is shown and kept when the settings open again; reset chooses the first. */
    @Test
    public void pluginSettingIsChosenKeptAndReset() throws Exception {
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        GDSystemConfigMenuItem item = pluginItem(settings);
        item.onItemClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choose.getListView();
        // Choice 2 of the list is clicked and confirmed, and the item's second title must then
        // read "每10分钟".
        list.performItemClick(list.getChildAt(2), 2, 2);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("每10分钟", item.getSecondTitle());

        SystemConfig again = Robolectric.buildActivity(SystemConfig.class).setup().get();
        assertEquals("每10分钟", pluginItem(again).getSecondTitle());
        // Menu item 0 of the settings asks to reset. Confirming must set the plugin item back to
        // its first choice, "关闭".
        again.onOptionsItemSelected(new RoboMenuItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭", pluginItem(again).getSecondTitle());
    }

    /**
     * Finds the plugin's item by the title it was installed with, or returns null when no item has
     * that title.
     */
    private static GDSystemConfigMenuItem pluginItem(SystemConfig settings) {
        for (Object item : settings.menuItems) {
            if ("路况提醒".equals(((GDSystemConfigMenuItem) item).getTitle())) {
                return (GDSystemConfigMenuItem) item;
            }
        }
        return null;
    }

    /** During a simulated route a tap on the AR button, in the GPS button's place, puts the plugin's view in place of the map, which hands it the destination and the car's position; a tap on the view brings the map back. */
    @Test
    public void arModeIsEnteredAndLeft() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        // The second hospital is the destination. setDest and the confirm dialog plan the route,
        // and beginMock starts the simulated drive.
        POI destination = search.searchByKeyword("医院")[1];
        SearchManager.getInstance().setSelectedPoi(destination);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        run(2000);
        // Without a GPS fix: plan from the map centre.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.beginMock"));
        run(1000);
        // During the simulation the GPS button is invisible, and the AR button is tapped in its
        // place.
        assertEquals(View.INVISIBLE, map.findViewById(R.id.btnGPSStatus).getVisibility());

        StartRun.tapAt(map.findViewById(R.id.btnARSwitch));
        assertTrue(map.arMode);
        // In AR mode the map view is detached, so its parent is null.
        assertNull(map.mapView.getParent());
        // The plugin's recorded info is cleared before waiting, so the wait ends only on a fresh
        // delivery of the destination.
        ArPlugin.info = null;
        runUntil(() -> ArPlugin.info != null);
        assertEquals(destination.lLon, ArPlugin.info.getInt("arinfo_dest_lon"));
        assertEquals(destination.lLat, ArPlugin.info.getInt("arinfo_dest_lat"));
        // stopMock ends the simulation. The next position the plugin receives must carry the car's
        // longitude as the map reports it.
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.stopMock"));
        ArPlugin.position = null;
        runUntil(() -> ArPlugin.position != null);
        GaoCoordinate car = new GaoCoordinate(0, 0);
        map.mapController.getCarCenter(car);
        assertEquals(car.getLongitude(), ArPlugin.position.getInt(IAugmentedRealityPlugin.KEY_CURRENTINFO_LON));

        ViewGroup root = (ViewGroup) map.findViewById(R.id.map_root);
        // The plugin's view is the last child of map_root. Clicking it must leave AR mode and put
        // the map view back under map_root.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertFalse(map.arMode);
        assertEquals(root, map.mapView.getParent());
        map.mapOpera.clearRoute();
    }
}
