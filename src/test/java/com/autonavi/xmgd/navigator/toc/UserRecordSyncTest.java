/*
 * Uploads the user's camera points and favourites to a UserRecordService started by StandInServer,
 * then downloads them again. Each test builds its own server, because the two record kinds use
 * different paths and field names. Each test points the matching URL key at that server and walks
 * the start to the map. Records are added through the map and the detail screens, checked on the
 * server by IMEI, deleted on the device and restored from the screen's download menu. Places are
 * compared as "lon,lat" strings in sets, so order never matters.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.middleware.poi.PoiController;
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

import standin.server.UserRecordService;
import standin.server.StandInServer;

/** The user's own records (camera points, favourites) go up to the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class UserRecordSyncTest {

    private StandInServer server;

    @After
    public void endProcess() {
        // The manager is a shared instance, so its points are cleared or they would carry into the
        // next test in the same run.
        ASEUserPoiExManage.getManage().clear();
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void twoPointsUploadedComeBackOnDownload() throws Exception {
        // Camera-point records carry the fields x, y, name, angle, v and type.
        server = new StandInServer().add("/dsp", new UserRecordService("0001", "0002", "x", "y", "name", "angle", "v", "type")).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        server.pointAt(data, "NET_DSP_URL", "/dsp");
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        // Clearing first means the count below includes only the two points added here.
        ASEUserPoiExManage.getManage().clear();
        // Two camera points, at the map's centre and at a second place the map is moved to.
        assertEquals(ASEUserPoiExManage.ADD_DSP_SUCCESS, map.mapOpera.addCenterPoiToFavorites());
        // Without the move both points would share the centre, and the set below would hold one
        // entry.
        StartRun.moveMapTo(map, 116450000, 39950000);
        assertEquals(ASEUserPoiExManage.ADD_DSP_SUCCESS, map.mapOpera.addCenterPoiToFavorites());
        Set<String> places = places();
        // Two distinct "lon,lat" strings show that both points were added at different places.
        assertEquals(2, places.size());

        DspManage screen = Robolectric.buildActivity(DspManage.class).setup().get();
        // Menu item 1 uploads, as the success toast checked next shows. Item 2 downloads further
        // down.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        // Two seconds of main-loop time let the upload's request and its toast finish.
        run(2000);
        assertEquals(screen.getString(R.string.toast_uploadsuccess), ShadowToast.getTextOfLatestToast());

        // The device loses its points; the download brings them back.
        ASEUserPoiExManage.getManage().clear();
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        run(2000);
        assertEquals(screen.getString(R.string.toast_downloadsuccess), ShadowToast.getTextOfLatestToast());
        // Equal sets mean the download restored exactly the two uploaded places.
        assertEquals(places, places());
    }

    /**
     * Two places moved to on the map are uploaded as favourites from their detail's upload item; a device
     * with none downloads them in My navigation.
     */
    @Test
    public void twoFavouritesUploadedFromTheirDetailsComeBackOnDownload() throws Exception {
        // Favourite records carry x, y, name, address, tel and code.
        UserRecordService favourites = new UserRecordService("0001", "0002", "x", "y", "name", "address", "tel", "code");
        server = new StandInServer().add("/favorite", favourites).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        server.pointAt(data, "NET_FAVORITE_URL", "/favorite");
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        PoiController search = new PoiController();
        // The first two results of the keyword search in this area become the two favourites.
        search.setSearchArea(110100);
        POI[] hospitals = search.searchByKeyword("医院");
        for (int i = 0; i < 2; i++) {
            // The POI is placed in SearchManager before the map receives the moveMap action.
            // run(300) lets the map handle it.
            SearchManager.getInstance().setSelectedPoi(hospitals[i]);
            map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.moveMap"));
            run(300);
            // The map's popup button for the place it shows.
            new PoiDetailClickListener2(map.mapOpera).onClick(null);
            // The click listener started PoiDetail from the map. Its queued intent is taken here
            // and given to a new controller.
            org.robolectric.android.controller.ActivityController<PoiDetail> shown = Robolectric.buildActivity(
                    PoiDetail.class, org.robolectric.Shadows.shadowOf(map).getNextStartedActivity()).setup();
            PoiDetail detail = shown.get();
            android.widget.ListView operators = (android.widget.ListView) detail.findViewById(R.id.listview_poidetail);
            int upload = 0;
            // Searches the menu for the item whose label is the upload string. If there is no such
            // item, get throws once the index passes the end.
            while (!detail.getString(R.string.text_poiupload).equals(
                    ((com.autonavi.xmgd.poimenu.PoiMenuItem) detail.operators.get(upload)).getLabel())) {
                upload++;
            }
            // The row view comes from the adapter, because Robolectric lays out no list children
            // for performItemClick to use.
            operators.performItemClick(operators.getAdapter().getView(upload, null, operators), upload, 0);
            run(2000);
            assertEquals(detail.getString(R.string.toast_uploadsuccess), ShadowToast.getTextOfLatestToast());
            // The user leaves the detail.
            shown.pause().stop().destroy();
        }
        Set<String> kept = new HashSet<>();
        for (java.util.Map<String, String> favourite : favourites.kept(com.autonavi.xmgd.middleware.app.App.getApp().getImei())) {
            // Server records are reduced to "x,y" and compared with the hospitals' lLon and lLat.
            // This shows the server stores them as lon then lat.
            kept.add(favourite.get("x") + "," + favourite.get("y"));
        }
        assertEquals(new HashSet<>(List.of(hospitals[0].lLon + "," + hospitals[0].lLat,
                hospitals[1].lLon + "," + hospitals[1].lLat)), kept);

        // The device's favourites are gone.
        new File(map.getFilesDir(), "favorite").delete();
        assertEquals(null, new PoiController().readLocateFavorite());
        com.autonavi.xmgd.mynavigate.MyNavigate navigate =
                Robolectric.buildActivity(com.autonavi.xmgd.mynavigate.MyNavigate.class).setup().get();
        // Item 2 in My navigation downloads. After two seconds the favourite file is read again.
        navigate.onOptionsItemSelected(new RoboMenuItem(2));
        run(2000);
        assertEquals(navigate.getString(R.string.toast_downloadsuccess), ShadowToast.getTextOfLatestToast());
        Set<String> names = new HashSet<>();
        for (Object favourite : new PoiController().readLocateFavorite()) {
            // Tool.getString turns each POI's szName into a String. The names are compared because
            // the local record keeps them.
            names.add(com.autonavi.xmgd.middleware.utility.Tool.getString(((POI) favourite).szName));
        }
        assertEquals(new HashSet<>(List.of(com.autonavi.xmgd.middleware.utility.Tool.getString(hospitals[0].szName),
                com.autonavi.xmgd.middleware.utility.Tool.getString(hospitals[1].szName))), names);
    }

    private static Set<String> places() {
        Set<String> places = new HashSet<>();
        // The loop iterates a copy of the manager's list and casts every entry to ASEUSERPOIEx.
        for (Object point : new ArrayList<Object>(ASEUserPoiExManage.getManage().getList())) {
            ASEUSERPOIEx dsp = (ASEUSERPOIEx) point;
            // Each point is keyed by its stPH longitude and latitude, in the same "lon,lat" form
            // as the favourites.
            places.add(dsp.mASEUserPoi.stPH.lLon + "," + dsp.mASEUserPoi.stPH.lLat);
        }
        return places;
    }
}
