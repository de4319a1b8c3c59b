/*
 * Tests real-time traffic end to end. Before each test, a local server answering /rtt/ with
 * TrafficService is started and named in the program's server list, and then the start is walked
 * to the Map. Traffic is switched with GDSystemConfig value 7, where 1 turns it on and 0 turns it
 * off. layer() reads the result from the map engine's traffic layer, and runUntil waits for the
 * load, which runs in the background. ShadowMapEngine.reset empties the engine first, and
 * endProcess turns traffic off, stops the server and resets the process.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.autonavi.xmgd.controls.GDSystemConfig;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.TRAFFICINFO;
import com.meltadex.mek.wrapperTRAFFICINFO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.engine.ShadowMapEngine;
import standin.server.StandInServer;
import standin.server.TrafficService;

/** Real-time traffic from the stand-in traffic server, turned on and off in the settings. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    private StandInServer server;
    private Map map;

    @Before
    public void startWithATrafficServer() throws Exception {
        // The engine is reset before the walk so its traffic layer holds nothing from an earlier
        // test.
        ShadowMapEngine.reset();
        server = trafficServer();
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
    }

    @After
    public void endProcess() {
        // Traffic is turned off first so the stored value 1 does not carry into the next test.
        new GDSystemConfig().putValue(7, 0);
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void trafficOfTwoCitiesIsShownOnTheMap() throws Exception {
        new GDSystemConfig().putValue(7, 1);
        assertEquals(map.getString(R.string.toast_loadingrealdata), ShadowToast.getTextOfLatestToast());
        // The load runs in the background, so the test waits until the engine's layer has any
        // road.
        runUntil(() -> !layer().isEmpty());
        // Beijing: 健康路 (road 1) jammed, 北环路 (road 2) slow.
        assertEquals(List.of("3", "2"), layer());
        // Switching off before the move makes the next switch-on a fresh request for the new area.
        new GDSystemConfig().putValue(7, 0);

        StartRun.moveMapTo(map, 117200000, 39120000);
        new GDSystemConfig().putValue(7, 1);
        // The layer grows past Beijing's two roads once Tianjin's arrives. The earlier entries
        // stay, giving three.
        runUntil(() -> layer().size() > 2);
        // Tianjin: 和平路 (road 5) free, beside what Beijing's roads had.
        assertEquals(List.of("3", "2", "1"), layer());
    }

    @Test
    public void stoppedServerGivesTheCodesMessage() throws Exception {
        server.stop();
        new GDSystemConfig().putValue(7, 1);
        // After a failed connection, value 7 goes back to 0 without the test setting it, and that
        // is what the wait looks for.
        runUntil(() -> new GDSystemConfig().getValue(7) == 0);
        // The logon's message, or the data request's when this process had already logged on.
        assertTrue(List.of(map.getString(R.string.toast_reallogontimeout), map.getString(R.string.toast_realdatarequesetimeout))
                .contains(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new GDSystemConfig().getValue(7));
    }

    /** A traffic stand-in server, which the program's server list on the device names. */
    static StandInServer trafficServer() throws Exception {
        StandInServer server = new StandInServer().add("/rtt/", new TrafficService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // Deleting servers.txt first keeps entries from an earlier file out of the server list.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "RT_DEFAULT_IP", "");
        return server;
    }

    /** The states (1 free, 2 slow, 3 jammed) of the roads the map's traffic layer draws, in road order. */
    static List<String> layer() {
        wrapperTRAFFICINFO info = new wrapperTRAFFICINFO();
        MapEngine.MEK_GetTrafficInfo(info);
        List<String> roads = new ArrayList<>();
        // Roads are listed in the order the engine reports them.
        for (TRAFFICINFO road : info.traffic) {
            // Adding "" turns cEventCode into a string, so the list compares against plain strings
            // such as "3".
            roads.add(road.cEventCode + "");
        }
        return roads;
    }
}
