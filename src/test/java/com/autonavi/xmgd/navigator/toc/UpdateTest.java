/*
 * Drives the software update against a local update server that serves whatever package files a
 * test puts in its folder. Setup empties that folder, starts the server and writes its check
 * address into the data directory before any start, so the map's start-up check reaches it;
 * teardown releases the checker, stops the server and ends the process. Each test starts the map
 * through startMap, then reads either the update screen the check opens or, through
 * checkOnTheUpdateScreen, the screen's own verdict. The download test holds the server partway
 * through its reply with a latch, to see that the screen's end stops the transfer.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.autonavi.xmgd.middleware.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;
import standin.server.UpdateService;

/** The software update, against the stand-in update server; this program is version 1.0.0.9. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Relative to the working directory; the update service offers the packages here by the
     * version in their file names.
     */
    private final File packages = new File("target/update-server");
    private StandInServer server;

    @Before
    public void updateServer() throws Exception {
        packages.mkdirs();
        // Packages left by an earlier test would change which version the server offers.
        for (File old : packages.listFiles()) {
            old.delete();
        }
        server = new StandInServer().add("/update/", new UpdateService(packages, "/update/")).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // Deleted so that only the address pointAt writes for this run is found in the data
        // directory.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "APP_UPDATE_URL", "/update/check");
    }

    @After
    public void endProcess() {
        // As the map's end does: the next start checks with a new checker.
        UpdateChecker.getInstance().release();
        server.stop();
        StartRun.endProcess();
    }

    /** With an older package on the server, the map's start-up check offers nothing and the update screen says the program is new. */
    @Test
    public void olderPackageLeavesTheProgramUpToDate() throws Exception {
        write(new File(packages, "navigator-1.0.0.8.apk"), new byte[] {1, 2, 3});
        Map map = startMap();
        assertNull(shadowOf(map).getNextStartedActivity());

        assertEquals(map.getString(R.string.update_mostnew), checkOnTheUpdateScreen(map));
    }

    /** What the update screen, opened to check, says of the program's version. */
    private static String checkOnTheUpdateScreen(Map map) throws Exception {
        Intent check = new Intent(map, SoftUpdate.class);
        android.os.Bundle bundle = new android.os.Bundle();
        // The flag, packed in the extra named bundle, has the screen check by itself; its tip
        // stays empty until that check answers, which the wait below relies on.
        bundle.putBoolean("needUpdateRequest", true);
        check.putExtra("bundle", bundle);
        SoftUpdate screen = Robolectric.buildActivity(SoftUpdate.class, check).setup().get();
        TextView tip = (TextView) screen.findViewById(R.id.softversion_tip);
        runUntil(() -> tip.getText().length() > 0);
        return tip.getText().toString();
    }

    /** A reply with a map entry alone leaves the program up to date. */
    @Test
    public void mapEntryAloneLeavesTheProgramUpToDate() throws Exception {
        // A handler on the exact check path, so this reply answers the check instead of the
        // package service's.
        server.add("/update/check", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The only soft entry is named map with version 2.0; the program must not take it for
            // a newer version of itself.
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><rsptype>ok</rsptype><svccont><soft>"
                    + "<name>map</name><ver>2.0</ver><dess><line>map</line></dess></soft></svccont></opg>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        Map map = startMap();
        assertEquals(map.getString(R.string.update_mostnew), checkOnTheUpdateScreen(map));
    }

    /** A newer package (1.0.0.10, which a comparison of strings puts below 1.0.0.9) is offered at start, downloaded and handed to the installer. */
    @Test
    public void newerPackageIsDownloadedAndInstalled() throws Exception {
        // Filled with 5s so that the downloaded file can be compared byte for byte with what the
        // server holds.
        byte[] apk = new byte[50000];
        java.util.Arrays.fill(apk, (byte) 5);
        write(new File(packages, "navigator-1.0.0.10.apk"), apk);
        Map map = startMap();
        // The check opens the update screen.
        runUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent offered = shadowOf(map).getNextStartedActivity();
        assertEquals(SoftUpdate.class.getName(), offered.getComponent().getClassName());
        SoftUpdate screen = Robolectric.buildActivity(SoftUpdate.class, offered).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.text_info)).getText().toString().contains("1.0.0.10"));
        screen.findViewById(R.id.button_update).performClick();
        runUntil(() -> screen.state == 2);
        // The download is written to App.NAVIDATA plus autonavi.apk, whatever the package is
        // called on the server.
        assertArrayEquals(apk, Files.readAllBytes(new File(App.NAVIDATA + "autonavi.apk").toPath()));

        // With installs from outside the market allowed, the same button's second press is
        // expected to start the installer with the package MIME type.
        Settings.Secure.putInt(screen.getContentResolver(), "install_non_market_apps", 1);
        screen.findViewById(R.id.button_update).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A download that the update screen's end cancels stops where it is. */
    @Test
    public void downloadStopsWhenTheScreenEnds() throws Exception {
        // Gives the check a newer version to offer; the download itself comes through the handler
        // below.
        write(new File(packages, "navigator-1.0.0.10.apk"), new byte[150000]);
        CountDownLatch gate = new CountDownLatch(1);
        // Announces 150000 bytes but sends 50000 and then waits on the gate, so the program holds
        // a partial file when the screen ends.
        server.add("/update/files/navigator-1.0.0.10.apk", exchange -> {
            exchange.sendResponseHeaders(200, 150000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[50000]);
                out.flush();
                // The 20 second cap ends the handler even if the gate is never opened.
                gate.await(20, TimeUnit.SECONDS);
                out.write(new byte[100000]);
            } catch (Exception e) {
                // the program has let go of the download
            }
        });
        Map map = startMap();
        runUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        ActivityController<SoftUpdate> screen = Robolectric.buildActivity(SoftUpdate.class,
                shadowOf(map).getNextStartedActivity()).setup();
        File apk = new File(App.NAVIDATA + "autonavi.apk");
        // Deleted so that the length checks see only this download's bytes.
        apk.delete();
        screen.get().findViewById(R.id.button_update).performClick();
        runUntil(() -> apk.length() == 50000);
        // Taken before the screen ends, so that the task can still be watched after the screen's
        // destruction.
        DownloadTask download = screen.get().downloadTask;
        screen.pause().stop().destroy();
        // Opened only after the screen's end; a download still reading would grow the file to
        // 150000 bytes and fail the last check.
        gate.countDown();
        runUntil(() -> download.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(50000, apk.length());
    }

    /** The program's start; the map's first drawing starts its start-up work, the update check among it. */
    private static Map startMap() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        // Drawing onto an off-screen bitmap of the view's own size stands in for the first
        // on-screen drawing.
        map.mapView.draw(new Canvas(Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        // Gives the start-up check time to reach the server and answer before the caller looks.
        run(2000);
        return map;
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
