/*
 * Checks what the GPS information screen shows for the fixes the device reports. The test walks
 * the program's start to the map, taps the map's GPS button, and builds the GPS screen from the
 * intent that tap started. Fixes go in through the shadow location manager. The screen's text is
 * captured by drawing it onto a canvas that records every drawText call, so the assertions compare
 * exact strings rather than pixels. Each assertion therefore holds for one drawn frame only, which
 * is why the screen is drawn again after every new fix.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPSInfoTest {

    /**
     * Runs StartRun.endProcess after every test, whether it passed or failed.
     */
    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    /** The texts the screen draws. */
    private static List<String> drawn(GPSInfo screen) {
        final List<String> texts = new ArrayList<>();
        // The bitmap only gives the canvas a surface to draw on. drawText is overridden to collect
        // the string instead of painting it, so the list holds every text the frame draws, in call
        // order and with duplicates.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        screen.drawInfo(canvas);
        return texts;
    }

    private static void fix(LocationManager manager, double lon, double lat, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setSpeed(metresPerSecond);
        // The fix's own time, not the device's clock.
        location.setTime(new GregorianCalendar(2011, Calendar.MARCH, 5, 8, 9, 10).getTimeInMillis());
        // The simulated fix reaches the manager's listeners. Idling the main looper for 500 ms
        // then lets the screen handle it before the caller draws.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Two GPS fixes fed to the device: the GPS screen, opened by a tap on the map's GPS button (no AR plugin), shows the first one's date and the speed of each in km/h. */
    @Test
    public void gpsScreenShowsEachFix() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The tap only records a started intent on the map's shadow; nothing opens by itself.
        StartRun.tapAt(map.findViewById(R.id.btnGPSStatus));
        // setup() takes the GPS screen built from that intent through its lifecycle so it is ready
        // to draw.
        GPSInfo screen = Robolectric.buildActivity(GPSInfo.class, shadowOf(map).getNextStartedActivity()).setup().get();

        String speed = screen.getString(R.string.text_speed);
        // The speed line is the speed label followed by km/h with two decimals: 10 m/s times 3.6
        // gives "36.00 km/h".
        fix(manager, 116.40, 39.90, 10f);
        List<String> texts = drawn(screen);
        assertTrue(texts.contains(speed + "36.00 km/h"));
        // The date line is built from the fix's own time: year, two-digit month and two-digit day,
        // each followed by its unit string.
        assertTrue(texts.contains(screen.getString(R.string.text_date) + "2011" + screen.getString(R.string.text_year)
                + "03" + screen.getString(R.string.text_mouth) + "05" + screen.getString(R.string.text_day)));
        // The second fix has to replace the shown speed: 20 m/s times 3.6 gives "72.00 km/h", read
        // from a newly drawn frame.
        fix(manager, 116.41, 39.91, 20f);
        assertTrue(drawn(screen).contains(speed + "72.00 km/h"));
    }
}
