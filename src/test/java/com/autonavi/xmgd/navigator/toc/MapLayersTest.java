package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.GDSystemConfig;
import com.autonavi.xmgd.maplayer.LayerItem;
import com.autonavi.xmgd.maplayer.MapLayerManager;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The map's layers, the inner plugins, run behind the plugin key check through the manager's own switch. */
@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {

    private StandInServer server;
    private Map map;

    @Before
    public void startBehindTheKeyCheck() throws Exception {
        server = TrafficTest.trafficServer();
        start();
    }

    private void start() throws Exception {
        map = StartRun.walkBehindTheKeyCheck(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() {
        // Config value 7 is the one the traffic test expects to read as 1 after a restart, so it
        // is cleared here together with each layer's state.
        new GDSystemConfig().putValue(7, 0);
        for (Object item : MapLayerManager.getInstance().getLayerItems()) {
            ((LayerItem) item).setState(0);
        }
        MapLayerManager.getInstance().unloadPlugins();
        PluginManager.freeManager();
        server.stop();
        StartRun.endProcess();
    }

    /** The layers dialog; the layer with the title is switched (as a tap on its row does) and OK pressed. */
    private void toggle(String title) throws Exception {
        // isNaviStarted is cleared before options item 3 opens the layers dialog, matching the
        // map's state when it is back on screen.
        map.isNaviStarted = false;
        map.onOptionsItemSelected(new RoboMenuItem(3));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ExpandableListView list = (ExpandableListView) dialog.findViewById(R.id.maplayers_list);
        // The row is located by title. The group index equals the title's position in the
        // manager's item list, so this relies on the dialog's groups following that order.
        int group = titles().indexOf(title);
        // The group position is converted to a flat list position, because getView and
        // performItemClick both take flat positions.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work OK posted; the extra 500 ms then gives the layer
        // time to apply the change.
        shadowOf(Looper.getMainLooper()).idle();
        run(500);
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Object item : MapLayerManager.getInstance().getLayerItems()) {
            titles.add(((LayerItem) item).getTitle());
        }
        return titles;
    }

    /** The place on the map's favourites layer at the point, or null. */
    private static POI shownAt(GaoCoordinate point) {
        // Converts the point to screen x and y through the engine, then asks the POI layer what a
        // touch at that pixel would hit. A null result means nothing is drawn there.
        int[] x = new int[1];
        int[] y = new int[1];
        MapEngine.MEK_ConvertCoord(1, x, y, new int[] { point.getLongitude() }, new int[] { point.getLatitude() });
        return MapObject.getObject().getPoiLayerObject().getTouchPoi(x[0], y[0]);
    }

    private GaoCoordinate favouriteAtTheCentre() throws Exception {
        // Adds a favourite at the map centre. The last entry in the stored favourites is then
        // taken as the one just added.
        map.mapOpera.addFavoriteAtCenter();
        run(300);
        ArrayList<?> favourites = SearchManager.getInstance().getFavorites();
        POI added = (POI) favourites.get(favourites.size() - 1);
        return new GaoCoordinate(added.lLon, added.lLat);
    }

    /** The favourites layer shows the stored favourites, then one added while it is on; off, none. */
    @Test
    public void favouritesLayerShowsTheFavouritesUntilTurnedOff() throws Exception {
        // Exactly three layers are expected: favourites, POI and real traffic. They are compared
        // as sets, so their order does not matter.
        assertEquals(java.util.Set.of(map.getString(R.string.maplayers_favo), map.getString(R.string.maplayers_poi),
                map.getString(R.string.maplayers_realtraffic)), new java.util.HashSet<>(titles()));
        GaoCoordinate first = favouriteAtTheCentre();
        // The favourite is stored but not drawn, because the favourites layer starts off.
        assertNull(shownAt(first));
        toggle(map.getString(R.string.maplayers_favo));
        assertNotNull(shownAt(first));

        // Shifting the centre by 300 units in each coordinate puts the second favourite at a
        // different point from the first, so both can be checked separately.
        map.mapController.moveTo(new GaoCoordinate(first.getLongitude() + 300, first.getLatitude() + 300));
        GaoCoordinate second = favouriteAtTheCentre();
        assertNotNull(shownAt(second));

        toggle(map.getString(R.string.maplayers_favo));
        // Switching the layer off again hides both favourites, including the one added while it
        // was on.
        assertNull(shownAt(first));
        assertNull(shownAt(second));
    }

    /** The real-traffic layer shows the server's road states, and is on again when the map comes back. */
    @Test
    public void trafficLayerShowsTheRoadStatesAndIsKept() throws Exception {
        toggle(map.getString(R.string.maplayers_realtraffic));
        runUntil(() -> !TrafficTest.layer().isEmpty());
        assertEquals(List.of("3", "2"), TrafficTest.layer());
        // The map is finished and the process ended and restarted, to check that the traffic
        // layer's on state and config value 7 both survive.
        map.finish();
        StartRun.endProcess();
        start();
        assertEquals(1, MapLayerManager.getInstance().getState(titles().indexOf(map.getString(R.string.maplayers_realtraffic))));
        assertEquals(1, new GDSystemConfig().getValue(7));
    }
}
