/*
 * Exercises the map screen under Robolectric after each test walks the program's start and takes
 * the last screen it opened as the Map. Setup clears the three intents held in AppConfig, resets
 * the map engine's shadow and deletes the saved route file; teardown clears the route. This
 * matters because MapObject, SearchManager, Setting, AppConfig and Yaho.config are reached
 * statically and carry over between tests. Tests drive the map through its listeners, its disc and
 * options menus, action intents passed to onNewIntent, synthetic touch events and Setting values.
 * They then check mapOpera, mapController, MapObject, toasts, dialogs and the activities it
 * starts. POIs found by PoiController and selected through SearchManager feed the POI intents.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.autonavi.xmgd.mynavigate.MyNavigate;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import standin.engine.ShadowMapEngine;

/** The map screen's jobs, on the map that the program's start opens. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The last screen that the start walk opened, replaced by a new one in the exit test.
     */
    private Map map;

    @Before
    public void openMap() throws Exception {
        // Cleared before the walk so none left by an earlier test in this process is pending when
        // the start runs.
        AppConfig.setExternalIntent((Intent) null);
        AppConfig.setMapInfoIntent((Intent) null);
        AppConfig.setShareIntent((Intent) null);
        // A new process: the engine holds no route, and none was saved on this device before.
        ShadowMapEngine.reset();
        // With the saved route file gone the start has nothing to restore; the exit test relies on
        // this file to carry its route to the next start.
        new File(AppConfig.getDataDir() + "saveroute_dat").delete();
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        // The walk returns its screens in order, so the last one is the map.
        map = (Map) screens.get(screens.size() - 1);
    }

    @After
    public void endProcess() {
        // The map objects outlive a test in this process; the next test starts without a route.
        map.mapOpera.clearRoute();
        StartRun.endProcess();
    }


    @Test
    public void zoomInTwiceAndOutOnceChangesTheScale() {
        // Two zooms in and one out leave a net step of one: a scale of 5 becomes 6, and the
        // label's text must change with it.
        int scale = map.mapOpera.getScale();
        TextView label = (TextView) map.findViewById(R.id.scale_text);
        String before = label.getText().toString();
        MapZoomClickListener zoom = new MapZoomClickListener(map);
        zoom.onZoomInClick();
        zoom.onZoomInClick();
        zoom.onZoomOutClick();
        assertEquals(scale + 1, map.mapOpera.getScale());
        assertFalse(before.equals(label.getText().toString()));
    }

    /** The view-switch button goes through north-up, car-up and 3D and back. */
    @Test
    public void viewSwitchButtonCyclesTheViewModes() {
        // The mode is recorded before each of three clicks, so the set holds three modes only if
        // each click moves to a new one, and the third click must land back on the first.
        Set<Integer> modes = new HashSet<>();
        int first = map.mapOpera.getViewMode();
        for (int i = 0; i < 3; i++) {
            modes.add(map.mapOpera.getViewMode());
            map.findViewById(R.id.btnViewSwitch).performClick();
        }
        assertEquals(3, modes.size());
        assertEquals(first, map.mapOpera.getViewMode());
    }

    /** Without a GPS fix the map asks to plan from the map centre; yes plans the route. */
    @Test
    public void setDestIntentPlansARouteToTheSelectedPoi() throws Exception {
        // The area code and keyword give a list of POIs; the first becomes the selected POI that
        // the setDest intent plans to.
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        SearchManager.getInstance().setSelectedPoi(search.searchByKeyword("医院")[0]);
        // Checked first, so the later true comes from this intent and not from a route left over.
        assertFalse(MapOpera.hasActiveRoute());
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        run(2000);
        // The question's message must be the plan-from-GPS prompt; button1, the dialog's positive
        // button, accepts it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.dialog_message_gpsofisplanroute),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.findViewById(android.R.id.button1).performClick();
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
    }

    /** Where the device has no map data, the map's panel says so and opens the data screen for that city. */
    @Test
    public void panelOpensTheDataOfACityWithoutData() throws Exception {
        // Moves the map to a place the test expects to have no local data; the panel must be shown
        // there, and its click must start DataUpdate with that city's admincode in the bundle
        // extra.
        StartRun.moveMapTo(map, 113300000, 23130000);
        View panel = map.findViewById(R.id.float_panel_bg);
        assertTrue(panel.isShown());
        panel.performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(DataUpdate.class.getName(), opened.getComponent().getClassName());
        assertEquals(440100, opened.getBundleExtra("bundle").getInt("admincode"));
    }

    private Intent openMainMenu() {
        // Options item 2 must open the main menu; the intent is returned so tests build MainMenu
        // as the map would start it.
        map.onOptionsItemSelected(new RoboMenuItem(2));
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Each main-menu item reaches what it names. */
    @Test
    public void mainMenuItemsOpenWhatTheyName() {
        // Expected targets in menu order; two items start intents known only by action, which have
        // no component, so their action is compared instead.
        String[] screens = { DataUpdate.class.getName(), SystemConfig.class.getName(), GPSInfo.class.getName(),
                Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Version.class.getName() };
        Intent opened = openMainMenu();
        for (int i = 0; i < screens.length; i++) {
            // Each item is clicked on a fresh MainMenu built from the same intent.
            MainMenu menu = Robolectric.buildActivity(MainMenu.class, opened).setup().get();
            ((GDMenuItem) menu.menuItems.get(i)).onItemClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                // The chooser wraps the real share intent in EXTRA_INTENT; its text must be the
                // tell-a-friend string.
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(map.getString(R.string.tellFriendText), share.getStringExtra(Intent.EXTRA_TEXT));
            }
        }

        // The safety-helper, trace and bus items, which their feature flags show, are still in
        // development and say so.
        int[] flags = { 30, 24, 28 };
        for (int flag : flags) {
            // The three flags are set before building the menu; the finally resets them, since
            // Yaho.config is shared with later tests.
            Yaho.config[flag] = true;
        }
        try {
            MainMenu menu = Robolectric.buildActivity(MainMenu.class, opened).setup().get();
            int developing = 0;
            for (Object item : menu.menuItems) {
                String title = ((GDMenuItem) item).getTitle();
                // Items are found by title, not position, since the test does not fix where the
                // flagged items sit.
                if (title.equals(map.getString(R.string.mainmenu_safehelper))
                        || title.equals(map.getString(R.string.mainmenu_trace))
                        || title.equals(map.getString(R.string.mainmenu_bus))) {
                    ((GDMenuItem) item).onItemClick();
                    assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
                    developing++;
                }
            }
            // All three flagged items must have been found, and each must toast the development
            // text.
            assertEquals(3, developing);
        } finally {
            for (int flag : flags) {
                Yaho.config[flag] = false;
            }
        }
    }

    /** The last item asks, and yes ends the map, which saves its route: the next start plans it again. */
    @Test
    public void exitFromTheMainMenuSavesTheRouteForTheNextStart() throws Exception {
        // A route is needed for the exit to save: the centre is moved off the car, set as
        // destination through the disc menu, and the plan dialog accepted.
        moveOffBy(3000);
        map.discItemEnd.clicked();
        run(1000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        // The end node is kept to compare with the route planned after the restart.
        com.meltadex.mek.ROADINFO destination = MapObject.getObject().getPathObject().getEndNode();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, openMainMenu()).setup().get();
        ((GDMenuItem) menu.menuItems.get(menu.menuItems.size() - 1)).onItemClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, after which the menu must
        // be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        // The intent the menu started is handed to the running map, which must then finish; that
        // is where, per the test's note, it saves its route.
        map.onNewIntent(shadowOf(menu).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());

        // The next start: a new process, whose engine holds no route.
        ShadowMapEngine.reset();
        // saveroute_dat is not deleted this time, so the new start has the route to restore.
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
        // The map restores the route when it has drawn its first frame, and plans it on the next.
        StartRun.runUntil(() -> {
            // Each try draws a full-size frame of the map view into an offscreen bitmap, and the
            // loop ends once a route is active.
            map.mapView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(map.mapView.getWidth(),
                    map.mapView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            return MapOpera.hasActiveRoute();
        });
        assertTrue(MapOpera.hasActiveRoute());
        // The replanned route ends at the same longitude and latitude as before the exit.
        assertEquals(destination.lLon, MapObject.getObject().getPathObject().getEndNode().lLon);
        assertEquals(destination.lLat, MapObject.getObject().getPathObject().getEndNode().lLat);
    }

    private GaoCoordinate moveOffBy(int metres) {
        // Reads the current centre, adds the given value to both its longitude and latitude, moves
        // there and opens the disc menu, asserting that it shows; the new centre is returned for
        // callers that compare with it.
        GaoCoordinate centre = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(centre);
        centre = new GaoCoordinate(centre.getLongitude() + metres, centre.getLatitude() + metres);
        map.mapController.moveTo(centre);
        Map.showDiscMenu(map);
        assertEquals(View.VISIBLE, map.discMenu.getVisibility());
        return centre;
    }

    private static int count(Object[] nodes) {
        int n = 0;
        for (Object node : nodes) {
            // Null slots in a node list are not nodes: a list of start, null, end counts 2.
            n += node == null ? 0 : 1;
        }
        return n;
    }

    /** A finger's tap at the floating button's place opens the disc menu, on the car and after panning. */
    @Test
    public void tapAtTheFloatingButtonOpensTheDiscMenu() throws Exception {
        // Once on the car (0) and once moved off by 3000 in both coordinates, so isCarOffCenter
        // must be false, then true.
        for (int metres : new int[] { 0, 3000 }) {
            GaoCoordinate centre = new GaoCoordinate(0, 0);
            map.mapController.getMapCenter(centre);
            map.mapController.moveTo(new GaoCoordinate(centre.getLongitude() + metres, centre.getLatitude() + metres));
            // Hidden first, so the visibility check can only pass if the tap opened it.
            map.discMenu.hide();
            // A frame is drawn and 300 ms run before the tap, for the map's new centre.
            map.mapView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(map.mapView.getWidth(),
                    map.mapView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            run(300);
            // tapAt sends a touch at the button's place on screen rather than clicking the view.
            StartRun.tapAt(map.findViewById(R.id.btnMoveIndicate));
            run(300);
            assertEquals(metres != 0, map.mapOpera.isCarOffCenter());
            assertEquals(View.VISIBLE, map.discMenu.getVisibility());
        }
    }

    /** Moved off the car, the disc menu sets the destination, a waypoint and the start at the map centre. */
    @Test
    public void discMenuSetsDestinationWaypointAndStartAtTheMapCentre() throws Exception {
        moveOffBy(3000);
        assertTrue(map.mapOpera.isCarOffCenter());
        // Destination at the moved centre: with the plan dialog accepted, the route holds a start
        // and an end, 2 nodes.
        map.discItemEnd.clicked();
        run(1000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        assertEquals(2, count(map.mapController.getPathNodeList()));

        // Moving back by 1500 and adding a waypoint there makes 3 nodes.
        moveOffBy(-1500);
        map.discItemPass.clicked();
        run(2000);
        assertEquals(3, count(map.mapController.getPathNodeList()));

        // The start item puts the car at the new centre, so the car's coordinates must equal the
        // returned centre.
        GaoCoordinate start = moveOffBy(800);
        map.discItemStart.clicked();
        run(1000);
        GaoCoordinate car = new GaoCoordinate(0, 0);
        map.mapController.getCarCenter(car);
        assertEquals(start.getLongitude(), car.getLongitude());
        assertEquals(start.getLatitude(), car.getLatitude());
    }

    @Test
    public void moveMapIntentCentresTheMapOnTheSelectedPoi() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        // The first result of a keyword search in the same area is selected; moveMap must centre
        // exactly on its coordinates.
        POI poi = search.searchByKeyword("加油站")[0];
        SearchManager.getInstance().setSelectedPoi(poi);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.moveMap"));
        run(500);
        GaoCoordinate centre = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(centre);
        assertEquals(poi.lLon, centre.getLongitude());
        assertEquals(poi.lLat, centre.getLatitude());
    }

    /** The theme setting, as the settings screen stores it, turns the map to night and back. */
    @Test
    public void themeSettingSwitchesTheMapBetweenDayAndNight() throws Exception {
        // Theme mode 1 must turn the map to night and 0 back to day, each read after 300 ms.
        Setting.getObject().putValue(Setting.SETTING_THEMEMODE, 1);
        run(300);
        assertFalse(MapObject.getObject().isDay());
        Setting.getObject().putValue(Setting.SETTING_THEMEMODE, 0);
        run(300);
        assertTrue(MapObject.getObject().isDay());
    }

    /** showMap centres on the selected POI with its popup, setStart puts the car there, setWaypoint adds a stop to the route, the whole-view shortcut shows the route whole. */
    @Test
    public void showMapSetStartSetWaypointAndWholeViewIntents() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        POI[] found = search.searchByKeyword("医院");
        GaoCoordinate point = new GaoCoordinate(0, 0);

        // found[0] is shown with its name in the popup; found[1] then becomes the car's place
        // through setStart.
        SearchManager.getInstance().setSelectedPoi(found[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.showMap"));
        run(300);
        map.mapController.getMapCenter(point);
        assertEquals(found[0].lLon, point.getLongitude());
        // Its popup on the map names it.
        TextView popup = (TextView) map.mapView.findViewById(R.id.pop_info_button);
        // The POI's name goes through Tool.getString before it is compared with the popup text.
        assertEquals(Tool.getString(found[0].szName), popup.getText().toString());

        SearchManager.getInstance().setSelectedPoi(found[1]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setStart"));
        run(300);
        map.mapController.getCarCenter(point);
        assertEquals(found[1].lLon, point.getLongitude());
        assertEquals(found[1].lLat, point.getLatitude());

        // The whole view shows a route: plan one from the new start to the first POI.
        SearchManager.getInstance().setSelectedPoi(found[0]);
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        run(1000);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answered only if a dialog is showing, so the test passes whether or not the map asks
        // here.
        if (ask != null && ask.isShowing()) {
            ask.findViewById(android.R.id.button1).performClick();
            run(1000);
        }
        assertTrue(MapOpera.hasActiveRoute());
        SearchManager.getInstance().setSelectedPoi(search.searchByKeyword("加油站")[0]);
        // A waypoint from another search adds a third node to the two-node route.
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setWaypoint"));
        run(1000);
        assertEquals(3, count(map.mapController.getPathNodeList()));
        // The map's shortcut button runs the shortcut registered for it, the whole view.
        map.getActionBar().getCustomView().findViewById(R.id.btnShortcut).performClick();
        // The shortcut click starts an intent instead of acting itself; feeding that intent back
        // to onNewIntent must show the whole route.
        Intent shortcut = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.toc.action.wholeView", shortcut.getAction());
        map.onNewIntent(shortcut);
        run(300);
        assertTrue(map.mapView.isWholeViewShown());
    }

    /** Dragging the map moves its centre away from the car. */
    @Test
    public void draggingTheMapMovesItsCentre() throws Exception {
        GaoCoordinate before = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(before);
        View view = map.mapView;
        long t = SystemClock.uptimeMillis();
        // Down at (150, 200), then five moves 20 ms apart, each 15 px left and 10 px up, reaching
        // (75, 150), where the finger lifts at 120 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
                    150 - step * 15, 200 - step * 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 75, 150, 0));
        run(500);
        GaoCoordinate after = new GaoCoordinate(0, 0);
        map.mapController.getMapCenter(after);
        // Either coordinate changing counts as a move, and the centre must now be off the car.
        assertTrue(after.getLongitude() != before.getLongitude() || after.getLatitude() != before.getLatitude());
        assertTrue(map.mapOpera.isCarOffCenter());
    }

    /** On a map with 3D data in the 3D view, two fingers dragged up raise the map's elevation. */
    @Test
    public void twoFingersDraggedUpRaiseTheElevation() throws Exception {
        // The GD_MAP_BLOCK parameter and view mode 2 give the 3D view on 3D data that the test
        // needs.
        MapEngine.MEK_SetParam(Const.GD_MAP_BLOCK, 1);
        MapObject.getObject().setViewMode(2);
        run(300);
        int before = MapObject.getObject().getElevation();
        long t = SystemClock.uptimeMillis();
        View view = map.mapView;
        // One finger down at y 400, a second down, both moved to y 250, then the second lifted;
        // the fingers sit at x 100 and 200.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_DOWN, 1, 400));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_2_DOWN, 2, 400));
        view.dispatchTouchEvent(twoFingers(t + 50, MotionEvent.ACTION_MOVE, 2, 250));
        view.dispatchTouchEvent(twoFingers(t + 100, MotionEvent.ACTION_POINTER_2_UP, 2, 250));
        assertTrue(MapObject.getObject().getElevation() > before);
    }

    /**
     * Builds a touch event with count pointers, ids 0 upward at x 100, 200 and so on, all at the
     * same y, with down time and event time both t and unit precision.
     */
    private static MotionEvent twoFingers(long t, int action, int count, int y) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 100 * i;
            at[i].y = y;
        }
        return MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The options menu's search, route and my-navigation items open their screens. */
    @Test
    public void optionsMenuItemsOpenTheirScreens() {
        // Options item ids paired by index with the screens they must start: 1 search, 0 routes, 9
        // my navigation.
        int[] items = { 1, 0, 9 };
        String[] screens = { SearchActivity.class.getName(), RoutesManage.class.getName(),
                MyNavigate.class.getName() };
        for (int i = 0; i < items.length; i++) {
            map.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i], shadowOf(map).getNextStartedActivity().getComponent().getClassName());
            // Back on the map, as onResume leaves it.
            map.isNaviStarted = false;
        }
    }

    /** The compass setting makes the map follow the device's orientation sensor, and stop again. */
    @Test
    public void compassSettingStartsAndStopsFollowingTheSensor() throws Exception {
        SensorManager sensors = (SensorManager) map.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added so the map has one to register with; listeners must be
        // empty before the setting, present with compass 1, and gone again with 0.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        Setting.getObject().putValue(Setting.SETTING_COMPASS, 1);
        run(300);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        Setting.getObject().putValue(Setting.SETTING_COMPASS, 0);
        run(300);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
