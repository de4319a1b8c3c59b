package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.autonavi.xmgd.poimenu.PoiSetDestItem;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search hub that the map's search item opens, and the search screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Map map;

    @Before
    public void openMap() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
        SearchManager.getInstance().setSearchArea(110100);
    }

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    private SearchActivity openHub() {
        // Back on the map, as onResume leaves it.
        map.isNaviStarted = false;
        map.onOptionsItemSelected(new RoboMenuItem(1));
        return next(map, SearchActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> found() {
        List<String> names = new ArrayList<>();
        POI[] pois = SearchManager.getInstance().getPois();
        for (int i = 0; pois != null && i < pois.length; i++) {
            names.add(Tool.getString(pois[i].szName));
        }
        return names;
    }

    /** Types a keyword into a search screen's box and presses its search button. */
    private static void search(Activity screen, String keyword) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.edit_keyword)).setText(keyword);
        screen.findViewById(R.id.btn_search).performClick();
        run(1500);
    }

    /**
     * The hub's keyword search: empty input gets its hint, 医院 lists both hospitals, the distance sort
     * puts the nearer first, and the detail's destination operator has the map plan a route to it.
     */
    @Test
    public void hubKeywordSearchResultDetailBecomesTheMapsDestination() throws Exception {
        SearchActivity hub = openHub();
        tap(hub.searchBox.getSearchButton());
        assertEquals(hub.getString(R.string.hint_generalsearch), ShadowToast.getTextOfLatestToast());

        hub.keywordEdit.setText("医院");
        tap(hub.searchBox.getSearchButton());
        SearchResultActivity results = next(hub, SearchResultActivity.class);
        run(1500);
        assertEquals(2, found().size());
        assertTrue(found().containsAll(Arrays.asList("东城人民医院", "朝阳第一医院")));

        results.onOptionsItemSelected(new RoboMenuItem(0));
        POI[] sorted = SearchManager.getInstance().getPois();
        assertTrue(SearchManager.distanceToCar(sorted[0].lLon, sorted[0].lLat)
                <= SearchManager.distanceToCar(sorted[1].lLon, sorted[1].lLat));

        View row = results.poiAdapter.getGroupView(1, false, null, results.listView);
        row.findViewById(R.id.btn_detail).performClick();
        PoiDetail detail = next(results, PoiDetail.class);
        assertEquals(Tool.getString(sorted[1].szName),
                ((TextView) detail.findViewById(R.id.name_poidetail)).getText().toString());
        int setDest = 0;
        while (!(detail.operators.get(setDest) instanceof PoiSetDestItem)) {
            setDest++;
        }
        ListView operators = (ListView) detail.findViewById(R.id.listview_poidetail);
        operators.performItemClick(operators.getAdapter().getView(setDest, null, operators), setDest, 0);
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.toc.action.setDest", toMap.getAction());
        map.onNewIntent(toMap);
        run(1000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        assertEquals(Tool.getString(sorted[1].szName), Tool.getString(SearchManager.getInstance().getSelectedPoi().szName));
    }

    /** A results screen recreated by a rotation leaves the shared loader: its old instance takes no more results. */
    @Test
    public void rotatedResultsScreenLeavesTheLoader() throws Exception {
        SearchActivity hub = openHub();
        hub.keywordEdit.setText("医院");
        tap(hub.searchBox.getSearchButton());
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        run(1500);
        SearchResultActivity old = results.get();
        results.recreate();
        NetPoiDataLoaderHandler.getInstance(7001).notifyObservers(
                new ArrayList<>(Arrays.asList(SearchManager.getInstance().getPois()[0])), false, "");
        assertEquals(2, old.poiAdapter.getGroupCount());
    }

    /** A results screen that the system brings back after the program has ended goes back on Back. */
    @Test
    public void resultsScreenWithoutTheProgramGoesBack() {
        App running = App.instance;
        App.instance = null;
        try {
            SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
            results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(results.isFinishing());
        } finally {
            App.instance = running;
        }
    }

    /** Opens the hub's list entry for the screen. */
    private <T extends Activity> T openFromHub(Class<T> screen) {
        SearchActivity hub = openHub();
        int item = Arrays.asList(SearchActivity.SCREENS).indexOf(screen);
        hub.screenList.performItemClick(null, item, item);
        return next(hub, screen);
    }

    /**
     * The keyword screen: empty input gets its hint, a keyword that matches nothing says so, 加油站 lists
     * the city's two stations; the spell screen finds them by their initials.
     */
    @Test
    public void keywordAndSpellScreensSearchTheCity() throws Exception {
        KeyWord keyWord = openFromHub(KeyWord.class);
        search(keyWord, "");
        assertEquals(keyWord.getString(R.string.hint_keyword), ShadowToast.getTextOfLatestToast());
        search(keyWord, "机场");
        assertEquals(keyWord.getString(R.string.toast_nodata), ShadowToast.getTextOfLatestToast());
        search(keyWord, "加油站");
        assertEquals(Arrays.asList("北环加油站", "西城加油站"), found());
        next(keyWord, SearchResult.class);

        Spell spell = openFromHub(Spell.class);
        search(spell, "jyz");
        assertEquals(Arrays.asList("北环加油站", "西城加油站"), found());
        next(spell, SearchResult.class);
    }

    /** The address screen finds the places on a street; the crossing screen finds only the crossing of the road. */
    @Test
    public void addressAndCrossingScreens() throws Exception {
        Address address = openFromHub(Address.class);
        search(address, "站前街");
        assertEquals(Arrays.asList("西城火车站", "西城中餐厅"), found());
        next(address, SearchResult.class);

        Cross cross = openFromHub(Cross.class);
        search(cross, "健康路");
        assertEquals(Arrays.asList("健康路与北环路路口"), found());
        next(cross, SearchResult.class);
    }

    /**
     * Around the map centre: the hub's 医院 class lists the hospitals within 10 km, nearest first; the
     * class list's 交通设施 opens its subclasses, and 停车场 finds the car park.
     */
    @Test
    public void aroundSearchByClassAndSubclass() throws Exception {
        SearchActivity hub = openHub();
        int hospitals = 0;
        while (!((AroundItemInfo) hub.aroundClasses.get(hospitals)).name.equals("医院")) {
            hospitals++;
        }
        hub.aroundGrid.performItemClick(null, hospitals, hospitals);
        next(hub, SearchResultActivity.class);
        run(1500);
        assertEquals(Arrays.asList("东城人民医院", "朝阳第一医院"), found());
        POI[] near = SearchManager.getInstance().getPois();
        assertTrue(near[0].lDistance <= near[1].lDistance && near[1].lDistance <= 10000);

        AroundMainClass classes = openFromHub(AroundMainClass.class);
        ListView list = (ListView) classes.findViewById(R.id.list_listactivity);
        int transport = 0;
        while (!Tool.getString(classes.classInfos[transport + 1].szName).equals("交通设施")) {
            transport++;
        }
        list.performItemClick(null, transport, transport);
        AroundSubClass subClasses = next(classes, AroundSubClass.class);
        int parking = 0;
        while (!Tool.getString(subClasses.classInfos[parking].szName).equals("停车场")) {
            parking++;
        }
        ((ListView) subClasses.findViewById(R.id.list_listactivity)).performItemClick(null, parking, parking);
        assertEquals(Arrays.asList("东城停车场"), found());
        next(subClasses, SearchResult.class);
    }

    /** The quick search keeps each keyword once in its drop-down history, also after the screen is opened again. */
    @Test
    public void generalSearchKeepsEachKeywordOnce() throws Exception {
        GeneralSearch general = openFromHub(GeneralSearch.class);
        search(general, "医院");
        assertEquals(Arrays.asList("东城人民医院", "朝阳第一医院"), found());
        next(general, SearchResult.class);
        general = openFromHub(GeneralSearch.class);
        search(general, "医院");
        next(general, SearchResult.class);
        assertEquals(Arrays.asList("医院"), general.history);
    }
}
