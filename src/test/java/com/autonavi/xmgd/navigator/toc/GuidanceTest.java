/*
 * Checks that fixes given through StartRun.fix move the car on the map that the program's start
 * opens, reading the car's place back from the map controller.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;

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

    /** Once the device reports fixes, the car stands at each new fix. */
    @Test
    public void carFollowsTheGpsFixes() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        GaoCoordinate car = new GaoCoordinate(0, 0);
        // The first position is fed three times before it is checked; the later move is checked
        // after a single fix.
        for (int i = 0; i < 3; i++) {
            StartRun.fix(116.50, 39.95);
        }
        map.mapController.getCarCenter(car);
        // Coordinates come back as integers in millionths of a degree, so 116.50 reads as
        // 116500000 and 39.95 as 39950000.
        assertEquals(116500000, car.getLongitude());
        assertEquals(39950000, car.getLatitude());
        StartRun.fix(116.46, 39.93);
        map.mapController.getCarCenter(car);
        assertEquals(116460000, car.getLongitude());
        assertEquals(39930000, car.getLatitude());
    }
}
