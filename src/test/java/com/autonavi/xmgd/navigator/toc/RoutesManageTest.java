/*
 * Tests for the route menu that the map opens, run against a route planned fresh before every
 * test: from the second hospital found in area 110100, to the first, through the first petrol
 * station. Each test opens the menu from the map's options item and picks an entry by its row or
 * button position (1 details, 2 rule, 3 simulation, 4 delete). It then hands the intent the menu
 * started back to the map's onNewIntent and lets the device run, because the menu and the map talk
 * only through intents. State is shared through static holders: SearchManager's selected place,
 * MapOpera's route flags and the Setting values. Teardown clears the route before StartRun ends
 * the process's resources, so the next setup starts without one.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.meltadex.mek.POI;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.engine.ShadowMapEngine;
import standin.engine.ShadowTtsEngine;

/** The route jobs: a planned route's turn list, its rule, simulation and deletion, from the map's route menu. */
@RunWith(RobolectricTestRunner.class)
public class RoutesManageTest {

    /**
     * The last screen that StartRun.walk reached, which is the running map; it is assigned again
     * before every test.
     */
    private Map map;

    @Before
    public void planARouteWithAWaypoint() throws Exception {
        // The engine shadow is reset first, before the walk creates the map that uses it.
        ShadowMapEngine.reset();
        // The saveroute_dat file in the data folder is deleted before the walk, so the map does
        // not start with what an earlier run wrote there.
        new File(AppConfig.getDataDir() + "saveroute_dat").delete();
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        // walk returns the screens in the order they were shown, and the last one is still
        // running; here that is the map.
        map = (Map) screens.get(screens.size() - 1);
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        // The setup needs at least two results: index 1 becomes the start and index 0 the
        // destination.
        POI[] hospitals = search.searchByKeyword("医院");
        // The map reads the place from SearchManager when the intent arrives, so setSelectedPoi
        // must come before each onNewIntent.
        SearchManager.getInstance().setSelectedPoi(hospitals[1]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setStart"));
        run(300);
        SearchManager.getInstance().setSelectedPoi(hospitals[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        run(1000);
        // Setting the destination may show a question; its positive button (button1) is pressed
        // only if the dialog is showing, and the setup goes on either way.
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.findViewById(android.R.id.button1).performClick();
            run(1000);
        }
        SearchManager.getInstance().setSelectedPoi(search.searchByKeyword("加油站")[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setWaypoint"));
        // The frame is drawn before run, so that planning starts and then has the full second to
        // finish.
        drawMap();
        run(1000);
        // Every test below relies on this route being in place.
        assertTrue(MapOpera.hasActiveRoute());
    }

    @After
    public void endProcess() {
        // MapOpera's route state is static, so the route is cleared here; otherwise it would still
        // be active when the next test's setup asserts on it.
        map.mapOpera.clearRoute();
        StartRun.endProcess();
    }

    /** The map plans a changed route when it next draws a frame. */
    private void drawMap() {
        View mapView = map.mapView;
        // Bitmap.createBitmap throws if the view has not been laid out to a nonzero width and
        // height.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
    }


    /** The map's route item opens the route menu with what the map knows of its route. */
    private RoutesManage openRouteMenu() {
        // RoboMenuItem(0) has item id 0, which the map takes as its route item; the map answers by
        // starting RoutesManage.
        map.onOptionsItemSelected(new RoboMenuItem(0));
        map.isNaviStarted = false;
        Intent intent = shadowOf(map).getNextStartedActivity();
        // The menu is built from the exact intent the map started, so it gets the extras the map
        // put in it.
        return Robolectric.buildActivity(RoutesManage.class, intent).setup().get();
    }

    /**
     * Picks the row at the given position of route_list, as a tap would; the menu has no list in
     * car mode, so this helper applies only to list mode.
     */
    private static void choose(RoutesManage manage, int item) {
        ListView list = (ListView) manage.findViewById(R.id.route_list);
        // performItemClick runs the list's item click listener with that position.
        shadowOf(list).performItemClick(item);
    }

    /** Route details lists one row a crossing, from the start to the destination through the waypoint; avoiding a road plans again. */
    @Test
    public void routeDetailsListTheCrossingsOfTheRoute() {
        RoutesManage manage = openRouteMenu();
        // Row 1 is the route details entry, which starts RoutesInfo.
        choose(manage, 1);
        Intent intent = shadowOf(manage).getNextStartedActivity();
        RoutesInfo info = Robolectric.buildActivity(RoutesInfo.class, intent).setup().get();
        ListView rows = (ListView) info.findViewById(R.id.RouteInfoList);
        // This route has three rows; row 0 is the start, and row 1 is the waypoint's row used
        // below.
        assertEquals(3, rows.getAdapter().getCount());
        TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_text_next);
        assertEquals(info.getString(R.string.text_startpoi), first.getText().toString());

        // Avoid on the waypoint's row asks, then sends the map to plan again.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_btn_avoid).performClick();
        // The avoid question is confirmed with its positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The main looper is idled so that work posted by the click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.autonavi.xmgd.toc.action.recalRoute", shadowOf(info).getNextStartedActivity().getAction());
        // The details screen finishes once it has sent the recalculation intent.
        assertTrue(info.isFinishing());
    }

    /** A new rule is stored, and yes to "recalculate?" plans the route again on the map. */
    @Test
    public void changingTheRuleRecalculatesTheRoute() throws Exception {
        RoutesManage manage = openRouteMenu();
        // Row 2 is the rule entry, which shows a list dialog of rules.
        choose(manage, 2);
        AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rule at position 3 is picked; the assert below expects the stored value to equal
        // that position, 3.
        shadowOf(rules.getListView()).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, Setting.getObject().getValue(Setting.SETTING_COMPUTERULE));
        // Once the rule is stored, a second dialog asks whether to recalculate; pressing yes makes
        // the menu start the recalRoute intent.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recalculate = shadowOf(manage).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.toc.action.recalRoute", recalculate.getAction());
        map.onNewIntent(recalculate);
        // The map plans the route on the next drawn frame, and the planning dialog is shown before
        // run lets the plan finish.
        drawMap();
        TextView planning = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(map.getString(R.string.dialog_message_planingroute), planning.getText().toString());
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        // After planning, the route is active again and the planning dialog has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Simulation moves the car along the route with spoken prompts until it is stopped. */
    @Test
    public void simulationMovesTheCarAlongTheRoute() throws Exception {
        RoutesManage manage = openRouteMenu();
        // Row 3 starts the simulation by sending beginMock to the map.
        choose(manage, 3);
        Intent begin = shadowOf(manage).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.toc.action.beginMock", begin.getAction());
        // The car centre and the number of spoken prompts are recorded before the simulation
        // starts, so movement and new prompts can be compared afterwards.
        GaoCoordinate before = new GaoCoordinate(0, 0);
        map.mapController.getCarCenter(before);
        int prompts = ShadowTtsEngine.spoken.size();
        map.onNewIntent(begin);
        run(3000);
        // Prompts are spoken on the voice engine's own threads, so this polls for up to 20 s of
        // real time instead of a fixed wait.
        runUntil(() -> ShadowTtsEngine.spoken.size() > prompts);
        assertTrue(ShadowTtsEngine.spoken.size() > prompts);
        // MapOpera reports isRouteCalculating as true while the simulation runs, and false once it
        // has been stopped below.
        assertTrue(MapOpera.isRouteCalculating());
        GaoCoordinate after = new GaoCoordinate(0, 0);
        map.mapController.getCarCenter(after);
        // The car counts as moved if either coordinate changed.
        assertTrue(after.getLongitude() != before.getLongitude() || after.getLatitude() != before.getLatitude());

        manage = openRouteMenu();
        // Choosing row 3 again while the simulation runs sends the intent that stops it.
        choose(manage, 3);
        map.onNewIntent(shadowOf(manage).getNextStartedActivity());
        run(300);
        assertFalse(MapOpera.isRouteCalculating());
    }

    /** The simulated car passes the safety camera of world.txt on 北环路: the map shows its camera icon. */
    @Test
    public void simulationPastASafetyCameraShowsItsAlert() throws Exception {
        RoutesManage manage = openRouteMenu();
        choose(manage, 3);
        map.onNewIntent(shadowOf(manage).getNextStartedActivity());
        boolean shown = false;
        // Polls in 100 ms steps for at most 300 steps (30 s of device time) and stops at the first
        // frame that shows the camera icon.
        for (int step = 0; step < 300 && !shown; step++) {
            run(100);
            shown = map.findViewById(R.id.cameraIcon).getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
    }

    /** In car mode the route menu shows a button for each of its five items and no blank one; they run the items; without a route, the items that need one stay disabled. */
    @Test
    public void carModeButtonsRunTheItemsAndDisabledOnesStayDisabled() throws Exception {
        // Car mode is a stored setting that other tests also read, so the finally block always
        // sets it back to 0.
        Setting.getObject().putValue(Setting.SETTING_CARMODE, 1);
        try {
            RoutesManage manage = openRouteMenu();
            // In car mode the layout has no route_list; the items are buttons tagged with the
            // Integer positions 0 to 4.
            assertEquals(null, manage.findViewById(R.id.route_list));
            for (int item = 0; item < 5; item++) {
                assertTrue(manage.getWindow().getDecorView().findViewWithTag(Integer.valueOf(item)).isShown());
            }
            // button5 is the sixth button, which has no item to run, so it stays hidden.
            assertFalse(manage.findViewById(R.id.button5).isShown());
            // The button tagged 4 is delete; its question is confirmed and the menu's intent is
            // forwarded to the map, which drops the route.
            StartRun.tap(manage.getWindow().getDecorView().findViewWithTag(Integer.valueOf(4)));
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            map.onNewIntent(shadowOf(manage).getNextStartedActivity());
            run(300);
            assertFalse(MapOpera.hasActiveRoute());

            // The menu is opened again with no route, so the details button (tag 1) is disabled,
            // and tapping it starts nothing.
            manage = openRouteMenu();
            View details = manage.getWindow().getDecorView().findViewWithTag(Integer.valueOf(1));
            assertFalse(details.isEnabled());
            StartRun.tap(details);
            assertEquals(null, shadowOf(manage).getNextStartedActivity());
        } finally {
            Setting.getObject().putValue(Setting.SETTING_CARMODE, 0);
        }
    }

    /** Delete asks first, then the map drops the route. */
    @Test
    public void deleteRouteAsksAndTheMapDropsTheRoute() throws Exception {
        RoutesManage manage = openRouteMenu();
        // Row 4 is delete; it only takes effect once its question is confirmed and the map has
        // handled the forwarded intent.
        choose(manage, 4);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        map.onNewIntent(shadowOf(manage).getNextStartedActivity());
        run(300);
        assertFalse(MapOpera.hasActiveRoute());
    }
}
