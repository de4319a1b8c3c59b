/*
 * Tests for the combined search-and-results screen, started directly with Robolectric after walk
 * has prepared the device and the program. The tests set the search area either through the city
 * picker or straight on SearchManager. They then type a keyword, tap the search button and let the
 * device run. Results are read from the SearchManager singleton that the screen fills, and from
 * the screen's adapter, menu and started intents.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.ADMININFO;
import com.meltadex.mek.POI;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The composite search screen that the map's search item opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndResultTest {

    @After
    public void endProcess() {
        // Ends the program's shared resources, so the next test starts a fresh process state.
        StartRun.endProcess();
    }

    /**
     * Types the keyword, taps the search button, then runs 30 steps of 100 ms (3 s of device
     * time), each followed by 5 ms of real time so the search threads can post their results.
     */
    private static void search(SearchAndResult screen, String keyword) throws InterruptedException {
        screen.searchInput.setText(keyword);
        StartRun.tap(screen.searchBox.getSearchButton());
        for (int t = 0; t < 3000; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** A keyword search in the city chosen from the area link's city list lists its matches, a row becomes the destination; nothing found offers the network search. */
    @Test
    public void keywordSearchListsTheMatchesOrOffersTheNetworkSearch() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        SearchAndResult screen = Robolectric.buildActivity(SearchAndResult.class).setup().get();
        // text1 in the search box is the area link; it starts CitySelect for a result.
        screen.searchBox.findViewById(android.R.id.text1).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        CitySelect cities = Robolectric.buildActivity(CitySelect.class, pick).setup().get();
        // Group 0 of the city picker holds ADMININFO entries; the loop looks for the one with code
        // 110100 and would run past the array's end if there were none.
        ADMININFO[] beijing = (ADMININFO[]) cities.cities.get(0);
        int city = 0;
        while (beijing[city].lAdminCode != 110100) {
            city++;
        }
        // A child has a flat list position only while its group is expanded, so the group is
        // expanded before the position is taken.
        cities.listView.expandGroup(0);
        cities.listView.performItemClick(null,
                cities.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, city)), 0);
        // The picked area is stored in SearchManager at the click, before any result goes back.
        assertEquals(110100, SearchManager.getInstance().getSearchArea());
        // The two activities were built separately, so the picker's result is handed back to the
        // search screen by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        search(screen, "医院");
        Set<String> names = new HashSet<>();
        // The names are collected into a set, so the comparison does not depend on the order of
        // the results.
        for (POI poi : SearchManager.getInstance().getPois()) {
            names.add(Tool.getString(poi.szName));
        }
        assertEquals(new HashSet<>(Arrays.asList("东城人民医院", "朝阳第一医院")), names);
        // One group per result, so the two hospitals give two groups.
        assertEquals(2, screen.adapter.getGroupCount());
        // The sort menu offers one sort; once it is used, the other.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        // Menu items 2 and 3 are the two sorts, and only one is visible at a time.
        assertTrue(menu.getItem(2).isVisible() && !menu.getItem(3).isVisible());
        screen.onOptionsItemSelected(menu.getItem(2));
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.getItem(3).isVisible() && !menu.getItem(2).isVisible());
        // A tap on a row makes it the destination on the map.
        screen.listView.performItemClick(null, screen.listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertEquals("com.autonavi.xmgd.toc.action.setDest", shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(Tool.getString(SearchManager.getInstance().getPois()[1].szName),
                Tool.getString(SearchManager.getInstance().getSelectedPoi().szName));

        // 机场 finds nothing in this area, so the screen offers the network search in a dialog.
        search(screen, "机场");
        assertEquals(0, SearchManager.getInstance().getPoiCount());
        assertEquals(screen.getString(R.string.dialog_select_netsearch), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    /** The door-address type searches the addresses: 健康路12号 finds the car park there. */
    @Test
    public void doorAddressSearchFindsThePlaceAtTheAddress() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        // Here the area is set directly on SearchManager, without the city picker.
        SearchManager.getInstance().setSearchArea(110100);
        SearchAndResult screen = Robolectric.buildActivity(SearchAndResult.class).setup().get();
        // four_toggle_2 switches the search type to door address; the input's hint shows the
        // switch.
        screen.findViewById(R.id.four_toggle_2).performClick();
        assertEquals(screen.getString(R.string.hint_dooraddress), screen.searchInput.getHint().toString());
        search(screen, "健康路12号");
        POI[] found = SearchManager.getInstance().getPois();
        // The address search returns exactly one place.
        assertEquals(1, found.length);
        assertEquals("东城停车场", Tool.getString(found[0].szName));
    }
}
