/*
 * Drives the map screen and the screens it opens through Robolectric. It checks the lists of
 * favourites, destination history, camera points and contact positions, and how each list's
 * buttons change the stores behind them. Each test starts from the map that StartRun.walk reaches
 * last, with favourites and camera points emptied, and ends by releasing the SearchManager
 * singleton. Screens are reached by selecting a menu item or tapping a view, reading the Intent
 * the shadow recorded, and building the target activity from it, while looper idling runs posted
 * work. Stored results are checked by loading again through SearchManager, whose getPois array
 * holds whatever the last load filled.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.autonavi.xmgd.contact.ContactExpandableListAdapter;
import com.autonavi.xmgd.contact.ContactsTool;
import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.mynavigate.MyNavigate;
import com.meltadex.mek.POI;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

/** My navigation: the favourites, history and camera-point lists that the map's menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MyNavigateTest {

    /**
     * The map screen the tests act on, set before each test from the last activity of the start-up
     * walk.
     */
    private Map map;

    @Before
    public void openMap() throws Exception {
        // StartRun.walk returns the activities it passed through in order. The last one is cast to
        // Map, so the cast fails if start-up stopped on another screen.
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
        // Favourites and camera points are cleared first, so tab counts such as "收藏夹 1" reflect
        // only what the test itself adds.
        new PoiStore().clearFavorites();
        ASEUserPoiExManage.getManage().clear();
    }

    @After
    public void endProcess() {
        // Each test has its own files folder; the next one starts with a new search manager, as a
        // new process would.
        SearchManager.getInstance().release();
    }

    /**
     * Opens the my-navigation screen through the map's menu item 9. The map only records the start
     * intent, so the activity is built from that intent, run through setup, and then given 100 ms
     * of main-looper time.
     */
    private MyNavigate open() {
        map.onOptionsItemSelected(new RoboMenuItem(9));
        // getNextStartedActivity consumes the recorded intent, which is why a second open in one
        // test selects the menu item again.
        Intent intent = shadowOf(map).getNextStartedActivity();
        MyNavigate navigate = Robolectric.buildActivity(MyNavigate.class, intent).setup().get();
        // The first drawn frame lays the pages out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return navigate;
    }

    /**
     * Reads a tab's label, which carries the list's name followed by its count, e.g. "收藏夹 1" for
     * one favourite.
     */
    private static String tab(MyNavigate navigate, int id) {
        return ((TextView) navigate.findViewById(id)).getText().toString();
    }

    /** A favourite added at the map centre is listed, and a tap on it makes it the destination. */
    @Test
    public void favouriteFromTheMapIsListedAndBecomesTheDestination() {
        // The test requires addFavoriteAtCenter to return 1 before the list is opened, and the
        // favourites tab must then count one.
        assertEquals(1, map.mapOpera.addFavoriteAtCenter());
        MyNavigate navigate = open();
        assertEquals("收藏夹 1", tab(navigate, R.id.mynavigate_favorite));
        // The favourites are loaded again so that getPois()[0] is the stored favourite, whose name
        // the selected destination must match.
        SearchManager.getInstance().loadFavorites();
        POI favourite = SearchManager.getInstance().getPois()[0];

        ExpandableListView list = (ExpandableListView) navigate.findViewById(R.id.mynavigate_favorite_list);
        // Row 0 is the home/company header, row 1 the favourite.
        list.performItemClick(null, 1, 0);
        // Tapping the favourite must start an intent with the set-destination action and leave the
        // favourite as SearchManager's selected POI. Both names are turned into strings with
        // Tool.getString before comparing.
        Intent next = shadowOf(navigate).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.toc.action.setDest", next.getAction());
        assertEquals(Tool.getString(favourite.szName),
                Tool.getString(SearchManager.getInstance().getSelectedPoi().szName));
        // The list screen must also be finishing once the destination is handed on.
        assertTrue(navigate.isFinishing());
    }

    /** A POI shown on the map opens its detail from the popup; the detail's first operator stores it as a favourite. */
    @Test
    public void favouriteAddedFromAPoiDetail() throws Exception {
        // The first hospital found by keyword in area 110100 serves as a POI the map can show.
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        POI hospital = search.searchByKeyword("医院")[0];
        SearchManager.getInstance().setSelectedPoi(hospital);
        // The show-map action makes the map display the selected POI. The 300 ms of run time come
        // before the popup's info button is clicked.
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.showMap"));
        StartRun.run(300);
        map.mapView.findViewById(R.id.pop_info_button).performClick();
        // The popup's button starts the POI detail screen, which is built from that intent, and
        // its name field must show the same hospital.
        PoiDetail detail = Robolectric.buildActivity(PoiDetail.class, shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals(Tool.getString(hospital.szName),
                ((TextView) detail.findViewById(R.id.name_poidetail)).getText().toString());
        android.widget.ListView operators = (android.widget.ListView) detail.findViewById(R.id.listview_poidetail);
        // The first operator row is clicked with a row view built by the adapter. After 500 ms of
        // run time exactly one favourite, the hospital, must be stored.
        operators.performItemClick(operators.getAdapter().getView(0, null, operators), 0, 0);
        StartRun.run(500);
        assertEquals(1, SearchManager.getInstance().loadFavorites());
        assertEquals(Tool.getString(hospital.szName), Tool.getString(SearchManager.getInstance().getPois()[0].szName));
    }

    /** The edit button of a listed favourite renames it; the list shows the new name after a restart. */
    @Test
    public void favouriteRenamedFromTheListKeepsItsNewName() {
        // Here the return of addFavoriteAtCenter is not checked, but the list must have one child
        // under group 0.
        map.mapOpera.addFavoriteAtCenter();
        MyNavigate navigate = open();
        ExpandableListView list = (ExpandableListView) navigate.findViewById(R.id.mynavigate_favorite_list);
        // getChildView builds the first favourite's child row straight from the adapter, so its
        // edit button can be clicked without expanding the row on screen.
        android.view.View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        row.findViewById(R.id.edit_favorite).performClick();
        Intent next = shadowOf(navigate).getNextStartedActivity();
        // The edit screen is built from the intent the edit button started. The new name is typed,
        // and save must start MyNavigate again.
        FavoriteEdit edit = Robolectric.buildActivity(FavoriteEdit.class, next).setup().get();
        ((TextView) edit.findViewById(R.id.name_poiedit)).setText("公司楼下");
        edit.findViewById(R.id.btn_poiedit_save).performClick();
        assertEquals(MyNavigate.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // A fresh MyNavigate must load the renamed favourite, showing the name was stored and not
        // only displayed.
        MyNavigate again = open();
        list = (ExpandableListView) again.findViewById(R.id.mynavigate_favorite_list);
        // Group 0 here is the favourite itself, titled in item_text. Flat position 1 in the first
        // test reaches the same favourite only because of the header row.
        android.view.View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("公司楼下", ((TextView) group.findViewById(R.id.item_text)).getText().toString());
    }

    /** A search result made the destination is listed on the history page. */
    @Test
    public void destinationFromASearchIsListedInTheHistory() {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        POI hospital = search.searchByKeyword("医院")[0];
        SearchManager.getInstance().setSelectedPoi(hospital);
        // setDest with a selected POI makes the map plan a route to it. The first 2 s let its
        // dialog show, the positive button confirms, and the next 2 s let planning finish.
        map.onNewIntent(new Intent("com.autonavi.xmgd.toc.action.setDest"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        MyNavigate navigate = open();
        assertEquals("历史目的地 1", tab(navigate, R.id.mynavigate_history));
        ExpandableListView list = (ExpandableListView) navigate.findViewById(R.id.mynavigate_history_list);
        android.view.View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals(Tool.getString(hospital.szName), ((TextView) group.findViewById(R.id.item_text)).getText().toString());
        map.mapOpera.clearRoute();
    }

    /** Delete all on the favourites page empties the list and the store. */
    @Test
    public void deleteAllEmptiesTheFavourites() {
        map.mapOpera.addFavoriteAtCenter();
        MyNavigate navigate = open();
        assertEquals("收藏夹 1", tab(navigate, R.id.mynavigate_favorite));
        // Menu item 0 of the list screen asks before deleting all, and the dialog's button1
        // confirms.
        navigate.onOptionsItemSelected(new RoboMenuItem(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(android.R.id.button1).performClick();
        // Idling runs the work posted by the confirm. Afterwards the tab count and the adapter's
        // group count must both be zero, and the store must load no favourites.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏夹 0", tab(navigate, R.id.mynavigate_favorite));
        ExpandableListView list = (ExpandableListView) navigate.findViewById(R.id.mynavigate_favorite_list);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(0, SearchManager.getInstance().loadFavorites());
    }

    /** Go home: without a home it asks for one; with the map centre as home it goes there. */
    @Test
    public void goHomeNeedsAHomeAndThenSetsItAsTheDestination() {
        MyNavigate navigate = open();
        // With no home stored, since setup cleared the favourites, go-home must show the
        // set-home-first toast.
        navigate.findViewById(R.id.mynavigate_favorite_gohome).performClick();
        assertEquals(navigate.getString(R.string.toast_sethomefirst),
                ShadowToast.getTextOfLatestToast());
        // canDeleteFavorite must return true, and the test relies on this call leaving the map
        // centre stored as home. getHome then reads that home, and the second tap must set it as
        // the destination.
        assertTrue(map.mapOpera.canDeleteFavorite());
        POI home = new PoiStore().getHome();
        navigate.findViewById(R.id.mynavigate_favorite_gohome).performClick();
        assertEquals("com.autonavi.xmgd.toc.action.setDest",
                shadowOf(navigate).getNextStartedActivity().getAction());
        assertEquals(home.lLon, SearchManager.getInstance().getSelectedPoi().lLon);
    }

    /** A camera point added at the map centre is listed; its edit saves the chosen speed limit. */
    @Test
    public void cameraPointIsListedAndItsSpeedLimitEdited() {
        // Adding the centre POI must return ADD_DSP_SUCCESS, after which the camera-point tab
        // counts one.
        assertEquals(ASEUserPoiExManage.ADD_DSP_SUCCESS, map.mapOpera.addCenterPoiToFavorites());
        MyNavigate navigate = open();
        assertEquals("电子眼 1", tab(navigate, R.id.mynavigate_dsp));

        // DspEdit is built with no intent and edits whatever point was handed to setDsp, here the
        // first in the manager's list.
        ASEUserPoiExManage.getManage().setDsp((ASEUSERPOIEx) ASEUserPoiExManage.getManage().getList().get(0));
        DspEdit edit = Robolectric.buildActivity(DspEdit.class).setup().get();
        Spinner type = (Spinner) edit.findViewById(R.id.type_dspedit);
        // Spinner entry 13 must save type 31 and speed 65 into the point's stPH. The idle lets the
        // selection's listener run before save is clicked.
        type.setSelection(13);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_dspedit_save).performClick();
        ASEUSERPOIEx saved = (ASEUSERPOIEx) ASEUserPoiExManage.getManage().getList().get(0);
        assertEquals(31, saved.mASEUserPoi.stPH.usType);
        assertEquals(65, saved.mASEUserPoi.stPH.usSpeed);
    }

    /** The map's contact item stores the map centre with the picked contact; delete all on the contact list clears the positions and leaves the favourites. */
    @Test
    public void mapPositionStoredWithAContactAndClearedAgain() throws Exception {
        ContentResolver resolver = map.getContentResolver();
        // A structured name for raw contact 7 is inserted into the contacts provider, so the
        // contact URI handed back below resolves to that name.
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, 7);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.Data.DATA1, "张三");
        resolver.insert(ContactsContract.Data.CONTENT_URI, name);
        // A favourite is added first so the last check can show that the contact delete-all leaves
        // favourites alone.
        map.mapOpera.addFavoriteAtCenter();

        // The contact listener starts a pick for a result, and receiveResult then hands the map
        // the URI of contact 7 as the chosen one.
        new ContactDiscListener(map).onClick();
        Intent pick = shadowOf(map).getNextStartedActivityForResult().intent;
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The toast joins the stow-contact text and the contact's name. One contact with a stored
        // position must then load, at the map centre's longitude.
        assertEquals(map.getString(R.string.toast_stowcontact) + "张三", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SearchManager.getInstance().loadPois(resolver));
        POI contact = SearchManager.getInstance().getPois()[0];
        assertEquals("张三", Tool.getString(contact.szName));
        com.autonavi.xmgd.middleware.map.GaoCoordinate centre = new com.autonavi.xmgd.middleware.map.GaoCoordinate(0, 0);
        map.mapController.getMapCenter(centre);
        assertEquals(centre.getLongitude(), contact.lLon);

        // The adapter needs no list view for DeleteAllPoi, only a context and the loaded POI
        // array. DeleteAllPoi must return true here.
        ContactExpandableListAdapter list = new ContactExpandableListAdapter();
        list.setContext(map);
        list.setPoiArray(SearchManager.getInstance().getPois());
        assertTrue(list.DeleteAllPoi());
        assertEquals(0, SearchManager.getInstance().loadPois(resolver));
        assertEquals(1, SearchManager.getInstance().loadFavorites());
    }

    /** The search hub's "my places" entry, then one of its menu items, which opens the result list. */
    private SearchResult openMyPlaces(int item) {
        // Menu item 1 opens the search hub, and the my-places entry is the index of SearchPoi in
        // SearchActivity.SCREENS. The tests therefore follow the entry if the hub's screens are
        // reordered.
        map.onOptionsItemSelected(new RoboMenuItem(1));
        SearchActivity hub = Robolectric.buildActivity(SearchActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        int entry = java.util.Arrays.asList(SearchActivity.SCREENS).indexOf(SearchPoi.class);
        hub.screenList.performItemClick(null, entry, entry);
        SearchPoi places = Robolectric.buildActivity(SearchPoi.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ((android.widget.ListView) places.findViewById(R.id.list_listactivity)).performItemClick(null, item, item);
        return Robolectric.buildActivity(SearchResult.class, shadowOf(places).getNextStartedActivity()).setup().get();
    }

    /** My places: a favourite's delete button asks, and yes removes that one only. */
    @Test
    public void oneFavouriteDeletedFromMyPlaces() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        POI[] hospitals = search.searchByKeyword("医院");
        // Two favourites are stored directly through PoiStore, without the map.
        new PoiStore().addFavorite(hospitals[0]);
        new PoiStore().addFavorite(hospitals[1]);
        SearchResult favourites = openMyPlaces(0);
        ExpandableListView list = favourites.listView;
        // Deleting child 0 of group 0 and confirming must leave one favourite both in the store
        // and in the adapter.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.delete_favorite).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SearchManager.getInstance().loadFavorites());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    /** My places: the history list's delete-all asks; cancel keeps it, yes empties it and leaves the favourites. */
    @Test
    public void historyDeletedAllFromMyPlaces() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        POI[] hospitals = search.searchByKeyword("医院");
        new PoiStore().addFavorite(hospitals[0]);
        new PoiStore().addHistory(hospitals[0]);
        new PoiStore().addHistory(hospitals[1]);
        SearchResult history = openMyPlaces(4);
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu();
        history.onCreateOptionsMenu(menu);
        // Cancel (button2) is pressed first and must keep both history entries, then yes (button1)
        // must empty the list. In the other order there would be nothing left for cancel to keep.
        for (int button : new int[] { android.R.id.button2, android.R.id.button1 }) {
            // findItem(0) is the delete-all item that onCreateOptionsMenu added, and its dialog is
            // opened again on each pass.
            history.onOptionsItemSelected(menu.findItem(0));
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == android.R.id.button2 ? 2 : 0, history.listView.getExpandableListAdapter().getGroupCount());
        }
        // The favourite stored alongside must survive the history delete.
        assertEquals(0, SearchManager.getInstance().loadHistory());
        assertEquals(1, SearchManager.getInstance().loadFavorites());
    }

    /** My places: a contact with a stored position is listed, and its destination button sends it to the map. */
    @Test
    public void contactFromMyPlacesBecomesTheDestination() throws Exception {
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, 8);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.Data.DATA1, "李四");
        map.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        // ContactsTool stores a position with the contact as longitude and latitude strings. The
        // destination must carry that longitude as the number 116425000.
        ContactsTool.getInstance().save(map.getContentResolver(), "李四", "116425000", "39925000");
        SearchResult contacts = openMyPlaces(3);
        ExpandableListView list = contacts.listView;
        // The contact's set-destination button in its child row must start the set-destination
        // action and select the contact as the destination POI.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.setDest_contact).performClick();
        assertEquals("com.autonavi.xmgd.toc.action.setDest", shadowOf(contacts).getNextStartedActivity().getAction());
        POI dest = SearchManager.getInstance().getSelectedPoi();
        assertEquals("李四", Tool.getString(dest.szName));
        assertEquals(116425000, dest.lLon);
    }
}
