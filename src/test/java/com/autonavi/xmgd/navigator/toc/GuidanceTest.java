package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GPS fixes fed to the device move the car on the map. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    private static void fix(LocationManager manager, double lon, double lat) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setSpeed(15f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        for (int t = 0; t < 10; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Once the device reports fixes, the car stands at each new fix. */
    @Test
    public void carFollowsTheGpsFixes() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        GaoCoordinate car = new GaoCoordinate(0, 0);
        for (int i = 0; i < 3; i++) {
            fix(manager, 116.50, 39.95);
        }
        map.mapController.getCarCenter(car);
        assertEquals(116500000, car.getLongitude());
        assertEquals(39950000, car.getLatitude());
        fix(manager, 116.46, 39.93);
        map.mapController.getCarCenter(car);
        assertEquals(116460000, car.getLongitude());
        assertEquals(39930000, car.getLatitude());
    }
}
