package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.meltadex.mek.POI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.server.CameraPointService;
import standin.server.StandInServer;

/** The user's camera points go up to the stand-in server and come back down to a device that lost them. */
@RunWith(RobolectricTestRunner.class)
public class CameraPointSyncTest {

    private StandInServer server;

    @After
    public void endProcess() {
        ASEUserPoiExManage.getManage().clear();
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void twoPointsUploadedComeBackOnDownload() throws Exception {
        server = new StandInServer().add("/dsp", new CameraPointService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        server.pointAt(data, "NET_DSP_URL", "/dsp");
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        ASEUserPoiExManage.getManage().clear();
        // Two camera points, at the map's centre and at a second place the map is moved to.
        assertEquals(ASEUserPoiExManage.ADD_DSP_SUCCESS, map.mapOpera.addCenterPoiToFavorites());
        POI second = new POI();
        second.lLon = 116450000;
        second.lLat = 39950000;
        SearchManager.getInstance().setSelectedPoi(second);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.moveMap"));
        run(500);
        assertEquals(ASEUserPoiExManage.ADD_DSP_SUCCESS, map.mapOpera.addCenterPoiToFavorites());
        Set<String> places = places();
        assertEquals(2, places.size());

        DspManage screen = Robolectric.buildActivity(DspManage.class).setup().get();
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        run(2000);
        assertEquals(screen.getString(R.string.toast_uploadsuccess), ShadowToast.getTextOfLatestToast());

        // The device loses its points; the download brings them back.
        ASEUserPoiExManage.getManage().clear();
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        run(2000);
        assertEquals(screen.getString(R.string.toast_downloadsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(places, places());
    }

    private static Set<String> places() {
        Set<String> places = new HashSet<>();
        for (Object point : new ArrayList<Object>(ASEUserPoiExManage.getManage().getList())) {
            ASEUSERPOIEx dsp = (ASEUSERPOIEx) point;
            places.add(dsp.mASEUserPoi.stPH.lLon + "," + dsp.mASEUserPoi.stPH.lLat);
        }
        return places;
    }
}
