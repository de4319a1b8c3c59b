/*
 * Drives the city-data screen from the program's start against a local HTTP server that serves zip
 * packages from target/citydata-server, and checks its lists, downloads, installs, removals and
 * offered updates. @Before empties that folder, writes four packages and points SERVICE_URL at the
 * server; @After stops the server and releases the DataUpdateManager singleton, whose task count,
 * task states and downloaded areas the tests assert on. Each test writes any extra packages before
 * open(), since open() is when the list loads. Tests get through dialogs with confirm(), which
 * checks the latest dialog's text, tick rows with tapBox(), and wait with run() or runUntil().
 */
package com.autonavi.xmgd.citydata;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.StartRun;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.engine.ShadowMapEngine;
import standin.server.CityDataService;
import standin.server.StandInServer;

/** The city-data jobs, from the map's main menu, against the stand-in data server. */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    private final File packages = new File("target/citydata-server");
    private StandInServer server;
    /**
     * Set by open(); downloadPausedOnLeavingIsFinishedByTheStartButton replaces both fields when
     * it rebuilds the screen from the notification, so screen is always controller.get().
     */
    private ActivityController<DataUpdate> controller;
    private DataUpdate screen;

    @Before
    public void serverWithFourPackages() throws Exception {
        // Clears the map engine shadow's state left by any earlier test.
        ShadowMapEngine.reset();
        // mkdirs comes first because listFiles returns null for a folder that does not exist, and
        // the loop would then fail.
        packages.mkdirs();
        for (File old : packages.listFiles()) {
            old.delete();
        }
        write(new File(packages, "version"), "1.0.0".getBytes());
        // Each zip's comment holds the area's number and title; the number is what
        // isAreaDownloaded is later asked about, e.g. 440300 for sz4403.
        pack("gz4401", "440100 广州", "mapdata/dbdata/gz4401/roads.dat", 300000);
        pack("sz4403", "440300 深圳", "mapdata/dbdata/sz4403/roads.dat", 200000);
        pack("hz3301", "330100 杭州", "mapdata/dbdata/hz3301/roads.dat", 100000);
        // Size 3 is at most 100, so pack writes res_version as the text "3" rather than 3 bytes.
        pack("base", "6 基础资源", "res_version", 3);
        server = new StandInServer().add("/citydata/", new CityDataService(packages, "/citydata/")).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // Any servers.txt left by an earlier test is removed before pointAt sets SERVICE_URL to
        // this server's list path.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "SERVICE_URL", "/citydata/list");
    }

    @After
    public void endProcess() {
        server.stop();
        // The manager is a process-wide singleton, so it is released here or this test's tasks and
        // state would reach the next test.
        DataUpdateManager.getInstance().release();
        StartRun.endProcess();
    }

    @Test
    public void listPickDownloadCancelInstallAndDelete() throws Exception {
        open();
        // Titles come in the list's own order, not the order the packages were written in: 杭州
        // (330100) sits between 广州 and 深圳.
        assertEquals(Arrays.asList("基础资源", "广州", "杭州", "深圳"), titles(screen.dataItems));
        // The device's resources are as new as the server's, so no update is offered.
        assertFalse(item(screen.dataItems, 6).enabled);

        // The device's storage has room for the packages.
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        // Two cities picked in the picker, where the required resources are picked already; the
        // first download is cancelled.
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        // Menu item 1 starts the picker for a result; the picker is built from that intent, and
        // run(1000) lets it load its rows before the boxes are tapped.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        DataPicker picker = Robolectric.buildActivity(DataPicker.class, pick.intent).setup().get();
        run(1000);
        for (String city : new String[] {"广州", "深圳"}) {
            tapBox(picker.getWindow().getDecorView(), city);
        }
        picker.findViewById(R.id.pick).performClick();
        // Robolectric does not pass the picker's result back between the two activities by itself,
        // so it is handed to the screen here.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ViewGroup tasks = screen.viewContainer;
        // The base resources lead the task list, though only the two cities were ticked.
        assertEquals(Arrays.asList("基础资源", "广州", "深圳"), Arrays.asList(name(tasks, 0), name(tasks, 1), name(tasks, 2)));
        tasks.getChildAt(0).performClick();
        confirm(screen.getString(R.string.removeDownloadTask));
        assertEquals(2, DataUpdateManager.getInstance().getTaskCount());

        screen.findViewById(R.id.datadowning_start).performClick();
        // button1 is the dialog's positive button, which starts the queued downloads.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        assertEquals(0, screen.viewContainer.getChildCount());
        // The sizes show the whole entry was unpacked: pack filled 200000 and 300000 bytes.
        assertEquals(200000, new File(App.NAVIDATA, "mapdata/dbdata/sz4403/roads.dat").length());
        assertEquals(300000, new File(App.NAVIDATA, "mapdata/dbdata/gz4401/roads.dat").length());
        // The packages are gone once installed, and so is the cancelled one's part.
        assertEquals(0, new File(App.NAVIDATA, "download").list((dir, name) -> name.endsWith(".zip")).length);
        assertEquals(Arrays.asList("广州", "深圳"), titles(screen.pendingItems));
        assertTrue(DataUpdateManager.getInstance().isAreaDownloaded(440300));

        // Shenzhen deleted from the downloaded list.
        screen.builder.setCurrentScreen(2);
        // setCurrentScreen(2) puts the downloaded list on show; tapBox then finds 深圳 there,
        // because find skips rows that are not shown.
        tapBox(screen.getWindow().getDecorView(), "深圳");
        screen.findViewById(R.id.datadownload_sure).performClick();
        // The confirmation is formatted with 1, while one area is ticked.
        confirm(screen.getString(R.string.checkRemoveData, 1));
        // run(2000) gives the removal time to delete the area's folder.
        run(2000);
        assertFalse(new File(App.NAVIDATA, "mapdata/dbdata/sz4403").exists());
        assertFalse(DataUpdateManager.getInstance().isAreaDownloaded(440300));
        assertEquals(Arrays.asList("广州"), titles(screen.pendingItems));
        // Once removed, Shenzhen is back among the areas that can be downloaded.
        assertTrue(titles(screen.dataItems).contains("深圳"));
    }

    /** Newer base resources on the server, which have no old data to remove: taken through the offer, the panel and the start-update dialog, they are downloaded and installed, and offered no more. */
    @Test
    public void newerResourcesOnTheServerAreOfferedAndInstalled() throws Exception {
        // Rewrites base.zip so its res_version reads "4", one above the "3" the setup packed.
        pack("base", "6 基础资源", "res_version", 4);
        // The device holds the base resources, at resource version 3.
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        new File(data, "res3d").mkdirs();
        for (String file : new String[] { "Resource5.irf", "Theme50.dat", "yaho" }) {
            write(new File(data, file), new byte[1]);
        }
        // open() comes after the device files are written, so the list it loads is checked against
        // them.
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        DataItem base = item(screen.dataItems, 6);
        // An offered update is both enabled and already ticked.
        assertTrue(base.enabled && base.checked);
        takeTheOfferedUpdate("基础资源");
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        // res_version now holds the server's "4", read as text.
        assertEquals("4", new String(java.nio.file.Files.readAllBytes(new File(data, "res_version").toPath())));
        // Reloaded, the list finds the device at the server's version and keeps the popup hidden.
        reload();
        assertEquals(View.GONE, screen.popupView.getVisibility());
    }

    /**
     * The server has a newer package of the device's traffic data: the screen's popup offers it;
     * ignored once, it is offered again when the list is reloaded, then taken through the offer,
     * the selection panel and the start-update dialog to the installed package; reloaded, the
     * list offers it no more.
     */
    @Test
    public void offeredUpdateIgnoredOnceThenInstalled() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        new File(data, "mapdata/tmc/gtmc").mkdirs();
        write(new File(data, "mapdata/tmc/gtmc/cityidx.dat"), "old".getBytes());
        write(new File(data, "mapdata/tmc/tmcdata"), "old".getBytes());
        // Three entries: new traffic files and res_version "4"; the zip comment gives area 1 and
        // its title.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packages, "tmc.zip")))) {
            zip.setComment("1 交通数据");
            for (String[] entry : new String[][] { { "mapdata/tmc/gtmc/cityidx.dat", "new" },
                    { "mapdata/tmc/tmcdata", "new" }, { "res_version", "4" } }) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes());
                zip.closeEntry();
            }
        }
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        // The popup with the offer shows as soon as the list has loaded.
        assertEquals(View.VISIBLE, screen.popupView.getVisibility());
        screen.findViewById(R.id.datanodownload_ignore).performClick();
        assertEquals(View.GONE, screen.popupView.getVisibility());
        // Ignoring lasts only until the next reload, which offers the update again.
        reload();
        assertEquals(View.VISIBLE, screen.popupView.getVisibility());

        takeTheOfferedUpdate("交通数据");
        // Install runs in the background, so this polls the file for at most 100 rounds of
        // run(100) until it reads "new"; the assertions after it fail if it never does.
        for (int t = 0; t < 100 && !"new".equals(new String(java.nio.file.Files.readAllBytes(
                new File(data, "mapdata/tmc/tmcdata").toPath()))); t++) {
            run(100);
        }
        assertEquals("4", new String(java.nio.file.Files.readAllBytes(new File(data, "res_version").toPath())));
        // 1 is the area number from tmc.zip's comment.
        assertTrue(DataUpdateManager.getInstance().isAreaDownloaded(1));
        reload();
        assertEquals(View.GONE, screen.popupView.getVisibility());
    }

    /** Two offered updates, the resources' and the traffic data's, ignored: neither stays picked. */
    @Test
    public void ignoredOfferLeavesNoUpdatePicked() throws Exception {
        pack("base", "6 基础资源", "res_version", 4);
        // The traffic data's package also holds the newer resource version, as a package with an update does.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packages, "tmc.zip")))) {
            zip.setComment("1 交通数据");
            zip.putNextEntry(new ZipEntry("res_version"));
            zip.write("4".getBytes());
            zip.closeEntry();
        }
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        // One-byte device files stand for both the resources and the traffic data, so both updates
        // are offered.
        new File(data, "res3d").mkdirs();
        new File(data, "mapdata/tmc/gtmc").mkdirs();
        for (String file : new String[] { "Resource5.irf", "Theme50.dat", "yaho", "mapdata/tmc/gtmc/cityidx.dat",
                "mapdata/tmc/tmcdata" }) {
            write(new File(data, file), new byte[1]);
        }
        open();
        assertEquals(View.VISIBLE, screen.popupView.getVisibility());
        // One ignore clears both ticks, and with neither ticked the download button is disabled.
        screen.findViewById(R.id.datanodownload_ignore).performClick();
        assertFalse(item(screen.dataItems, 6).checked);
        assertFalse(item(screen.dataItems, 1).checked);
        assertFalse(screen.findViewById(R.id.datanodownload_sure).isEnabled());
    }

    /** The offered update taken: the offer, the selection panel, the start-update dialog and its notice. */
    private void takeTheOfferedUpdate(String areas) throws Exception {
        // Each confirm checks the latest dialog's text before accepting it, so the steps must
        // bring up these dialogs in this order: the update offer with the area names in
        // updateAreas, then startUpdate after the panel's apply and sure, then the dataRemoving
        // notice.
        screen.findViewById(R.id.datanodownload_update).performClick();
        confirm(screen.getString(R.string.updateAreas, areas));
        screen.findViewById(R.id.datanodownload_apply).performClick();
        screen.findViewById(R.id.datanodownload_sure).performClick();
        confirm(screen.getString(R.string.startUpdate));
        confirm(screen.getString(R.string.dataRemoving));
    }

    /** The not-downloaded list, scrolled down, keeps its place when the list is reloaded. */
    @Test
    public void listKeepsItsPositionWhenReloaded() throws Exception {
        for (int city = 0; city < 20; city++) {
            // Twenty extra areas numbered from 500100 in steps of 100, e.g. city 3 is 500400
            // titled 城市3, each with a 1000-byte entry, so the list can scroll.
            pack("c" + city, (500100 + city * 100) + " 城市" + city, "mapdata/dbdata/c" + city + "/roads.dat", 1000);
        }
        open();
        View root = screen.getWindow().getDecorView();
        // Robolectric does not lay views out by itself, so layout() runs before and after
        // setSelection for the list to create its rows and move.
        layout(root);
        screen.listView.setSelection(12);
        layout(root);
        // The list's scroll listener is a private AbsListView field reached by reflection; told
        // the scroll has come to rest, the screen records where it stopped, as it would after a
        // real scroll.
        AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(screen.listView, "mOnScrollListener");
        scrolled.onScrollStateChanged(screen.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int first = screen.listView.getFirstVisiblePosition();
        // At a first position of 0, keeping the place would prove nothing.
        assertTrue(first > 0);
        reload();
        layout(root);
        // Laid out again after the reload, the list must start at the same row.
        assertEquals(first, screen.listView.getFirstVisiblePosition());
    }

    /** The options menu's reload, confirmed: the list is asked for again. */
    private void reload() throws Exception {
        // Menu item 2 on this screen asks to reload; reTryTip is its confirmation, and run(1500)
        // lets the new list arrive.
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        confirm(screen.getString(R.string.reTryTip));
        run(1500);
    }

    private static void layout(View root) {
        // A fixed 480 by 800 screen, measured exactly, so every layout yields the same rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A data list written with line breaks and indentation between its tags is read as the compact one is. */
    @Test
    public void indentedDataListIsRead() throws Exception {
        open();
        DataUpdateManager manager = DataUpdateManager.getInstance();
        // The reply is set on the manager and parsed directly; no request goes to the server.
        manager.responseXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<opg>\n  <rspcode>0000</rspcode>\n"
                + "  <baseurl>http://host/files/</baseurl>\n  <required>\n    <item type=\"6\" name=\"基础资源\">\n"
                + "      <adcode>6</adcode>\n      <suburl>base.zip</suburl>\n      <size>1200</size>\n"
                + "      <unzip_size>3400</unzip_size>\n    </item>\n  </required>\n</opg>\n";
        // parseDataList returns a raw list, hence the cast.
        DataItem item = (DataItem) manager.parseDataList().get(0);
        assertEquals(6, item.order);
        // size comes from <size>, 1200, not from unzip_size's 3400.
        assertEquals(1200, item.size);
        assertEquals("http://host/files/base.zip", item.path);
    }

    @Test
    public void stoppedServerGivesTheNetworkMessage() throws Exception {
        // Stopped before open(), so the first list request already fails.
        server.stop();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Only the start is compared, since the message may carry more after the network-error
        // text; the message also serves as the failure text.
        assertTrue(message, message.startsWith(screen.getString(R.string.messageNetworkError)));
    }

    @Test
    public void progressGoesToTheStatusBarWhileTheScreenIsAway() throws Exception {
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        tapBox(screen.getWindow().getDecorView(), "广州");
        screen.findViewById(R.id.datanodownload_sure).performClick();
        // Ticking 广州 alone queues two tasks, with the base resources first.
        assertEquals(Arrays.asList("基础资源", "广州"), Arrays.asList(name(screen.viewContainer, 0), name(screen.viewContainer, 1)));
        screen.findViewById(R.id.datadowning_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The user leaves the screen as soon as the download has started.
        for (int t = 0; t < 100 && !DataUpdateManager.getInstance().isRunning(); t++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The screen is paused as soon as the manager reports running, so the rest of the download
        // happens while it is away.
        controller.pause();
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0, which is still there in the paused test while a task remains, is gone at
        // the end; notification 1 has taskAllComplete as its ticker.
        assertEquals(null, shadowOf(notifications).getNotification(0));
        assertEquals(screen.getString(R.string.taskAllComplete), shadowOf(notifications).getNotification(1).tickerText);
        assertTrue(DataUpdateManager.getInstance().isAreaDownloaded(440100));
    }

    /** Leaving with "pause and quit" while a package downloads: no failure is shown; back through the status bar's entry, the start button finishes it. */
    @Test
    public void downloadPausedOnLeavingIsFinishedByTheStartButton() throws Exception {
        // The server holds the Guangzhou package's request until the test lets it go.
        CountDownLatch hold = new CountDownLatch(1);
        // Created once outside the handler, so every request shares it; the handler only holds
        // gz4401.zip and then passes each exchange on.
        CityDataService data = new CityDataService(packages, "/citydata/");
        server.stop();
        server = new StandInServer().add("/citydata/", exchange -> {
            try {
                if (exchange.getRequestURI().getPath().endsWith("gz4401.zip")) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the request is still answered.
                Thread.currentThread().interrupt();
            }
            data.handle(exchange);
        }).start();
        // The new server is pointed at again, because the replaced server's address no longer
        // answers.
        server.pointAt(new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path)), "SERVICE_URL", "/citydata/list");
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        tapBox(screen.getWindow().getDecorView(), "广州");
        screen.findViewById(R.id.datanodownload_sure).performClick();
        screen.findViewById(R.id.datadowning_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Waits for the manager to report state 1 for the Guangzhou task, while the server still
        // holds that package's request.
        runUntil(() -> DataUpdateManager.getInstance().getTaskState(440100) == 1);

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.moveToBackOrPause), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        // button2 is the dialog's negative button, the pause-and-quit choice this test is about.
        leave.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Let go, the held request ends in the stopped download, which leaves its part.
        hold.countDown();
        // The part file shows up only after the hold is released; run(1000) then gives any failure
        // dialog time to appear.
        runUntil(() -> new File(App.NAVIDATA, "download/gz4401.zip").exists());
        run(1000);
        // The latest dialog is still the leave dialog, so no failure was shown.
        assertEquals(leave, ShadowDialog.getLatestDialog());
        assertEquals(1, DataUpdateManager.getInstance().getTaskCount());
        // The old activity is taken through to destroy, so the screen rebuilt below is a fresh
        // instance.
        controller.pause().stop().destroy();

        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent inside notification 0's pending intent leads back to the screen.
        Intent entry = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        controller = Robolectric.buildActivity(DataUpdate.class, entry).setup();
        screen = controller.get();
        run(2000);
        // No dialog is accepted here; the paused task is finished by the start button alone.
        screen.findViewById(R.id.datadowning_start).performClick();
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        assertTrue(DataUpdateManager.getInstance().isAreaDownloaded(440100));
        // The full 300000 bytes are installed after the interrupted start.
        assertEquals(300000, new File(App.NAVIDATA, "mapdata/dbdata/gz4401/roads.dat").length());
    }

    /** A switch to a mobile network pauses the running download and asks; going on resumes it. */
    @Test
    public void networkSwitchPausesAndResumes() throws Exception {
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made active first, so the later move to mobile is a change the screen sees.
        network(connectivity, ConnectivityManager.TYPE_WIFI);
        tapBox(screen.getWindow().getDecorView(), "深圳");
        screen.findViewById(R.id.datanodownload_sure).performClick();
        screen.findViewById(R.id.datadowning_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        for (int t = 0; t < 100 && !DataUpdateManager.getInstance().isRunning(); t++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        network(connectivity, ConnectivityManager.TYPE_MOBILE);
        // The switch must stop the download before the netchange question is answered; confirm
        // then accepts going on.
        assertFalse(DataUpdateManager.getInstance().isRunning());
        confirm(screen.getString(R.string.netchange));
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        assertTrue(DataUpdateManager.getInstance().isAreaDownloaded(440300));
    }

    /** The device's active network becomes one of the type, and says so. */
    private static void network(ConnectivityManager connectivity, int type) {
        // The broadcast tells receivers about the change, and running the main looper to its end
        // lets them act before the caller checks.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** A package that arrives as no zip (it changed on the server after the list) is reported. */
    @Test
    public void packageThatFailsToUnzipIsReported() throws Exception {
        open();
        ShadowStatFs.registerStats(new File(App.NAVIDATA).getAbsolutePath() + "/download", 100000, 100000, 100000);
        // hz3301.zip is replaced with text after the list has loaded, so the list still shows the
        // area while the download gets no zip.
        write(new File(packages, "hz3301.zip"), "no zip".getBytes());
        tapBox(screen.getWindow().getDecorView(), "杭州");
        screen.findViewById(R.id.datanodownload_sure).performClick();
        screen.findViewById(R.id.datadowning_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        runUntil(() -> DataUpdateManager.getInstance().getTaskCount() == 0);
        // The toast is the unzipData text followed by the code in brackets.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.unzipData) + " (10007)"));
    }

    /** From the program's start: the main menu's data item opens the data screen, which loads the list. */
    private void open() throws Exception {
        // StartRun.walk takes the app from its start; the last activity it returns is the map.
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Activity map = screens.get(screens.size() - 1);
        // Map menu item 2 starts the menu screen, whose class is read from the started intent.
        map.onOptionsItemSelected(new RoboMenuItem(2));
        Intent menuIntent = shadowOf(map).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(Class.forName(menuIntent.getComponent().getClassName())
                .asSubclass(Activity.class), menuIntent).setup().get();
        // The menu's items sit in a private menuItems field; clicking the first one opens the data
        // screen.
        java.lang.reflect.Field items = menu.getClass().getDeclaredField("menuItems");
        items.setAccessible(true);
        ((com.autonavi.xmgd.controls.GDMenuItem) ((List<?>) items.get(menu)).get(0)).onItemClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        controller = Robolectric.buildActivity(DataUpdate.class, opened).setup();
        screen = controller.get();
        // run(2000) gives the screen time to fetch and show the list.
        run(2000);
    }

    private static void confirm(String message) throws Exception {
        // Only the latest dialog is checked; its message must match exactly before the positive
        // button is pressed, and run(500) lets the click take effect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        run(500);
    }

    /** Taps the check box in the row that shows the name. */
    private static void tapBox(View root, String name) throws Exception {
        // Laid out first, since a list creates its rows only in layout; the name's parent must
        // hold the isSelected check box.
        layout(root);
        View row = find(root, name);
        ((View) row.getParent()).findViewById(R.id.isSelected).performClick();
        run(100);
    }

    private static View find(View view, String text) {
        // Depth first, returning the first shown TextView with exactly this text; isShown rules
        // out copies in hidden lists, as a title can be in both the download and downloaded lists.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(ViewGroup rows, int i) {
        // Reads the name view of row i in a task or list container.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Takes raw lists of DataItem and reads their titles in list order.
     */
    private static List<String> titles(ArrayList items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            titles.add(((DataItem) item).title);
        }
        return titles;
    }

    /**
     * Returns the first item with this order, or null when none has it.
     */
    private static DataItem item(ArrayList items, int order) {
        for (Object item : items) {
            if (((DataItem) item).order == order) {
                return (DataItem) item;
            }
        }
        return null;
    }

    /** One package: a zip whose comment names its area and whose one entry holds size bytes (or the resource version). */
    private void pack(String file, String area, String entry, int size) throws Exception {
        // A zip that already exists is replaced, which the resource tests use to rewrite base.zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packages, file + ".zip")))) {
            zip.setComment(area);
            zip.putNextEntry(new ZipEntry(entry));
            // Above 100, the entry is size bytes, each 7, e.g. 300000 for gz4401; at 100 or below
            // it is the number as text, e.g. "3", and the fill covers nothing.
            byte[] bytes = size > 100 ? new byte[size] : String.valueOf(size).getBytes();
            Arrays.fill(bytes, 0, size > 100 ? size : 0, (byte) 7);
            zip.write(bytes);
            zip.closeEntry();
        }
    }

    /**
     * Creates the file or overwrites it.
     */
    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
