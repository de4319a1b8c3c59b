package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.engine.ShadowMapEngine;
import standin.engine.ShadowTtsEngine;
import standin.plugin.AroundPlugin;
import standin.plugin.PluginFolder;
import standin.plugin.TrafficPlugin;
import standin.server.StandInServer;
import standin.server.TrafficService;

/** The outside plugins' jobs, with stand-in plugins in the data folder's plugin folder, behind the key check. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePluginsTest {

    private StandInServer server;
    private Map map;

    @Before
    public void startWithThePluginsInstalled() throws Exception {
        ShadowMapEngine.reset();
        server = new StandInServer().add("/rtt/", new TrafficService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        File plugins = new File(data, RuntimeEnvironment.getApplication().getString(R.string.xmgd_plugin_path));
        PluginFolder.install(plugins, TrafficPlugin.class, ITrafficPlugin.class, "路况播报");
        PluginFolder.install(plugins, AroundPlugin.class, ICustomizedAroundPlugin.class, "充电站");
        new File(data, "servers.txt").delete();
        server.pointAt(data, "RT_DEFAULT_IP", "");
        // A new process: the managers that load plugins are made again.
        ReflectionHelpers.setStaticField(SearchManager.class, "instance", null);
        PluginManager.freeManager();
        PluginManager.getManager(RuntimeEnvironment.getApplication()).setVerify(false);
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
    }

    @After
    public void endProcess() {
        map.mapOpera.unregisterAll();
        PluginManager.freeManager();
        server.stop();
        StartRun.endProcess();
    }

    /** Presses the broadcast button; what is spoken then, or null when nothing is by the time a message shows. */
    private String broadcast() throws Exception {
        int before = ShadowTtsEngine.spoken.size();
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        map.findViewById(R.id.btnRTBroadcast).performClick();
        for (int t = 0; t < 100 && ShadowTtsEngine.spoken.size() == before && ShadowToast.getTextOfLatestToast() == toast; t++) {
            run(100);
        }
        return ShadowTtsEngine.spoken.size() == before ? null : ShadowTtsEngine.spoken.get(before);
    }

    /** On a device in Chinese, the broadcast button speaks the road states around the map centre, in two cities; with the server gone, the code's own message. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void broadcastSpeaksTheTrafficAroundTheMapCentre() throws Exception {
        assertEquals("1号道路 拥堵 800米\n2号道路 缓行 1200米\n", broadcast());

        POI tianjin = new POI();
        tianjin.lLon = 117200000;
        tianjin.lLat = 39120000;
        SearchManager.getInstance().setSelectedPoi(tianjin);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.moveMap"));
        run(500);
        assertEquals("5号道路 畅通 600米\n", broadcast());

        server.stop();
        broadcast();
        assertEquals("路况请求出现异常!【网络异常】", ShadowToast.getTextOfLatestToast());
    }

    /** The search hub's grid has the plugin's class; a tap lists the plugin's places near the map centre. */
    @Test
    public void customisedAroundSearchListsThePluginsPlacesNearTheMapCentre() throws Exception {
        SearchManager.getInstance().setSearchArea(110100);
        map.onOptionsItemSelected(new RoboMenuItem(1));
        SearchActivity hub = Robolectric.buildActivity(SearchActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        int item = 0;
        while (!((AroundItemInfo) hub.aroundClasses.get(item)).name.equals("充电站")) {
            item++;
        }
        hub.aroundGrid.performItemClick(null, item, item);
        Robolectric.buildActivity(SearchResultActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        run(500);
        List<String> found = new ArrayList<>();
        for (POI poi : SearchManager.getInstance().getPois()) {
            found.add(Tool.getString(poi.szName));
        }
        assertEquals(java.util.Set.of("东单充电站", "王府井充电站"), new java.util.HashSet<>(found));
    }
}
