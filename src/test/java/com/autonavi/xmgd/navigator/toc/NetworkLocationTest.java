/*
 * Checks that the map is placed from the phone's cell, through a LocationService answering over
 * HTTP. startIn starts the server, writes its address into the data folder under APS_LOCATION_URL,
 * sets the phone's GSM cell and runs start-up to the map. centreAfterLocating then waits for the
 * answer and reads the map centre. Each test ends by releasing the map's resources, stopping the
 * server and ending the process, in that order.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.server.LocationService;
import standin.server.StandInServer;

/** With no GPS fix, the map is located through the stand-in location server from the phone's cell. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLocationTest {

    private StandInServer server;
    private Map map;

    @After
    public void endProcess() {
        // The map's own release, so the next start makes its locator with the next server's address.
        map.mapOpera.releaseResources();
        // The server is stopped only after the map has released its locator.
        server.stop();
        StartRun.endProcess();
    }

    /** The map's start locates it in the first cell; in another cell, the map's locate item moves it there. */
    @Test
    public void twoCellsLocateTheMapThroughTheServer() throws Exception {
        map = startIn(cell(4100, 20001));
        map.mapView.draw(new Canvas(Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        GaoCoordinate centre = centreAfterLocating();
        // The first cell's answer is placed exactly, at 116397500 and 39908700 in the map's
        // integer coordinates.
        assertEquals(116397500, centre.getLongitude());
        assertEquals(39908700, centre.getLatitude());

        // Changing the cell on the telephony shadow and choosing menu item 4 makes the map ask the
        // server again.
        shadowOf(phone()).setCellLocation(cell(4200, 30001));
        map.onOptionsItemSelected(new RoboMenuItem(4));
        // The start is set there, on the road the map binds the cell's position (Tianjin, 117.2, 39.125) to.
        centre = centreAfterLocating();
        // The second position is allowed 10000 units either way, because the map puts the start on
        // a road and not on the exact point.
        assertEquals(117200000, centre.getLongitude(), 10000);
        assertEquals(39125000, centre.getLatitude(), 10000);
    }

    /** With the location server gone, the map says in its own words that it can't locate. */
    @Test
    public void withTheServerGoneTheMapCannotLocate() throws Exception {
        map = startIn(cell(4100, 20001));
        // Stopping the server after start-up but before the map is drawn makes the request fail.
        // The toast then ends with the network-exception text.
        server.stop();
        map.mapView.draw(new Canvas(Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(),
                Bitmap.Config.ARGB_8888)));
        centreAfterLocating();
        assertEquals(map.getString(R.string.toast_cannotposition) + "【net exception】", ShadowToast.getTextOfLatestToast());
    }

    /** The program started with the phone in the cell and the location server set. */
    private Map startIn(GsmCellLocation cell) throws Exception {
        server = new StandInServer().add("/locate", new LocationService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // pointAt writes the server's /locate address into the data folder under APS_LOCATION_URL.
        // The map reads it when it makes its locator, so this must come before the walk.
        server.pointAt(data, "APS_LOCATION_URL", "/locate");
        shadowOf(phone()).setCellLocation(cell);
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        return (Map) screens.get(screens.size() - 1);
    }

    private static TelephonyManager phone() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static GsmCellLocation cell(int lac, int cellId) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cellId);
        return cell;
    }

    /** The map's centre once the location request has had its answer. */
    private static GaoCoordinate centreAfterLocating() throws Exception {
        // A real one-second sleep gives the server time to answer, then 500 ms of run time let the
        // map apply the answer.
        Thread.sleep(1000);
        run(500);
        GaoCoordinate centre = new GaoCoordinate(0, 0);
        // The centre is read through the MapObject singleton, so the helper needs no Map instance.
        MapObject.getObject().getMapCenter(centre);
        return centre;
    }
}
