package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.io.File;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowToast;

import com.iflytek.speech.SpeechRecognizer;

import standin.engine.ShadowTtsEngine;
import standin.server.PoiSearchService;
import standin.server.StandInServer;

/** The online POI search against the stand-in POI-search server, from the composite search screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    private StandInServer server;
    private Map map;
    /** How long the server waits before it answers. */
    private volatile int delay;

    @Before
    public void startWithAPoiServer() throws Exception {
        PoiSearchService service = new PoiSearchService();
        server = new StandInServer().add("/poi", exchange -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            service.handle(exchange);
        }).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        new File(data, "servers.txt").delete();
        server.pointAt(data, "NET_POI_URL", "/poi");
        server.pointAt(data, "NET_AROUND_URL", "/poi");
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
    }

    @After
    public void endProcess() {
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void onlineKeywordSearchListsTheServersMatchesInTheCity() throws Exception {
        SearchAndResult screen = networkSearchScreen();

        assertEquals(Arrays.asList("北京饭店"), search(screen, "饭店"));
        // Only the chosen city's matches: Tianjin's station is not among them.
        assertEquals(Arrays.asList("东方广场", "东城区图书馆"), search(screen, "东"));
        assertEquals(Arrays.asList(), search(screen, "机场"));
        assertEquals(screen.getString(R.string.toast_nodata), ShadowToast.getTextOfLatestToast());
    }

    /** A reply in GB2312, as its declaration says, is read in it. */
    @Test
    public void replyInGb2312IsReadAsItSays() throws Exception {
        server.add("/gb2312", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"GB2312\"?><response><errorcode>0000</errorcode>"
                    + "<poilist><count>1</count><poi><name>北京饭店</name><address>东长安街33号</address><tel></tel>"
                    + "<code>110101</code><x>116.41</x><y>39.91</y></poi></poilist></response>").getBytes("GB2312");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        AppConfig.netPoiUrl = server.url("/gb2312");
        assertEquals(Arrays.asList("北京饭店"), search(networkSearchScreen(), "饭店"));
    }

    /** The search hub's network search screen searches the chosen city online. */
    @Test
    public void hubsNetworkSearchScreenFindsTheKeywordInTheCity() throws Exception {
        com.autonavi.xmgd.networkapp.NetPoiActivity screen = fromHub(com.autonavi.xmgd.networkapp.NetPoiActivity.class);
        assertEquals(Arrays.asList("北京饭店"), searchOn(screen, "饭店"));
    }

    /** The search hub's around screen searches online around the map's centre, within the chosen distance. */
    @Test
    public void hubsAroundScreenFindsTheKeywordAroundTheMapCentre() throws Exception {
        map.mapController.moveTo(new com.autonavi.xmgd.middleware.map.GaoCoordinate(116418000, 39939000));
        com.autonavi.xmgd.networkapp.NetAroundActivity screen = fromHub(com.autonavi.xmgd.networkapp.NetAroundActivity.class);
        // Within 1 km (the first distance) of the centre only the library; 东方广场 is 3 km away.
        assertEquals(Arrays.asList("东城区图书馆"), searchOn(screen, "东"));
    }

    /** The hub, opened from the map's menu, opens the screen from its list. */
    private <T extends Activity> T fromHub(Class<T> type) {
        SearchManager.getInstance().setSearchArea(110100);
        map.isNaviStarted = false;
        map.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1));
        SearchActivity hub = Robolectric.buildActivity(SearchActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        int item = Arrays.asList(SearchActivity.SCREENS).indexOf(type);
        hub.screenList.performItemClick(hub.screenList.getAdapter().getView(item, null, hub.screenList), item, item);
        return Robolectric.buildActivity(type, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static List<String> searchOn(Activity screen, String keyword) throws Exception {
        ((android.widget.TextView) screen.findViewById(R.id.actv_key_word)).setText(keyword);
        screen.findViewById(R.id.btn_query_keyword).performClick();
        run(3000);
        return names();
    }

    /** A search cancelled while it loads brings no results. */
    @Test
    public void cancelledSearchBringsNothing() throws Exception {
        SearchAndResult screen = networkSearchScreen();
        delay = 1500;
        screen.searchInput.setText("饭店");
        StartRun.tap(screen.searchBox.getSearchButton());
        run(300);
        assertTrue(screen.poiLoader.isLoading());
        screen.poiLoader.cancelRequest();
        // The server's answer comes after the cancel.
        Thread.sleep(delay + 1000);
        run(500);
        assertEquals(0, SearchManager.getInstance().getPoiCount());
    }

    /** With the server gone, the list shows the code's own failure. */
    @Test
    public void searchWithTheServerGoneSaysItFailed() throws Exception {
        SearchAndResult screen = networkSearchScreen();
        server.stop();
        assertEquals(Arrays.asList(), search(screen, "饭店"));
        // The list's footer.
        android.widget.TextView failure = (android.widget.TextView) screen.listView.getAdapter()
                .getView(0, null, screen.listView).findViewById(R.id.text_netfail);
        assertTrue(failure.getText().toString().startsWith(screen.getString(R.string.text_netpoifail)));
    }

    /** Said to the map's voice view, a place's name is searched online in the map's city and offered to drive to. */
    @Test
    public void placeSaidIsSearchedOnline() throws Exception {
        say("北京饭店");
        assertTrue(ShadowTtsEngine.spoken.contains(map.getString(R.string.tip_text_navigator_to)));
    }

    /** Said with "around", the place is searched online around the map's centre. */
    @Test
    public void placeAroundSaidIsSearchedAroundTheMapCentre() throws Exception {
        say("查找周边的图书馆");
        assertTrue(ShadowTtsEngine.spoken.contains(map.getString(R.string.tip_text_navigator_to)));
    }

    /** In voice mode, the recogniser hears the words when the voice view is tapped. */
    private void say(String words) throws Exception {
        map.markMenuDirty();
        run(500);
        SpeechRecognizer.heard(words);
        map.voiceController.onClick(map.voiceController);
        run(5000);
    }

    /** The composite search screen in the network type, city Beijing. */
    private static SearchAndResult networkSearchScreen() {
        SearchManager.getInstance().setSearchArea(110100);
        SearchAndResult screen = Robolectric.buildActivity(SearchAndResult.class).setup().get();
        screen.findViewById(R.id.four_toggle_4).performClick();
        return screen;
    }

    private static List<String> search(SearchAndResult screen, String keyword) throws Exception {
        screen.searchInput.setText(keyword);
        StartRun.tap(screen.searchBox.getSearchButton());
        run(3000);
        return names();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        POI[] pois = SearchManager.getInstance().getPois();
        for (int i = 0; pois != null && i < pois.length; i++) {
            names.add(Tool.getString(pois[i].szName));
        }
        return names;
    }
}
