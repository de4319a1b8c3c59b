/*
 * Speaks commands to the map's voice view. SpeechRecognizer.heard queues the words the recogniser
 * will return, and a click on voiceController starts listening. Each test reads the effect from
 * mapOpera, the zoom control, the path object or the phrases recorded by ShadowTtsEngine. @Before
 * walks the start to the map and puts it in voice mode. @After clears any route and ends the
 * process, so a route planned by one test is gone before the next.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.iflytek.speech.SpeechRecognizer;
import com.meltadex.mek.POI;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.engine.ShadowTtsEngine;

/** Voice commands said (through the recogniser's stand-in) to the map's voice view. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * The map reached at the end of the start, shared by setup, say and the tests.
     */
    private Map map;

    @Before
    public void openVoiceView() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        map = (Map) screens.get(screens.size() - 1);
        // The voice shortcut's action: the map enters voice mode.
        map.markMenuDirty();
        // Half a second lets the map rebuild its menu and show the voice view.
        run(500);
    }

    @After
    public void endProcess() {
        // The route from goHome is cleared before the process ends.
        map.mapOpera.clearRoute();
        StartRun.endProcess();
    }


    /** Tap the voice view, and the recogniser hears what was said (or nothing). */
    private void say(String words) throws Exception {
        // With null nothing is queued, so the recogniser hears silence.
        if (words != null) {
            SpeechRecognizer.heard(words);
        }
        // The click handler is called with the view itself as its argument, as a tap would pass
        // it.
        map.voiceController.onClick(map.voiceController);
        // Three seconds cover recognition, the command and any spoken answer.
        run(3000);
    }

    @Test
    public void zoomInSaidZoomsTheMapIn() throws Exception {
        int scale = map.mapOpera.getScale();
        say("放大地图");
        // One command raises the scale by exactly one step, for example from 10 to 11.
        assertEquals(scale + 1, map.mapOpera.getScale());
        // The voice view's hint shows what was done.
        android.widget.ViewAnimator hint = (android.widget.ViewAnimator) map.findViewById(R.id.flipper);
        // The flipper's current TextView repeats the recognised words.
        assertEquals("放大地图", ((android.widget.TextView) hint.getCurrentView()).getText().toString());
    }

    /** "Switch view" changes the view mode as the view-switch button does; the zoom buttons still work. */
    @Test
    public void switchViewSaidChangesTheViewModeAndKeepsTheZoom() throws Exception {
        int mode = map.mapOpera.getViewMode();
        int scale = map.mapOpera.getScale();
        say("视图切换");
        assertTrue(mode != map.mapOpera.getViewMode());
        // The mode changes but the scale stays the same.
        assertEquals(scale, map.mapOpera.getScale());
        com.autonavi.xmgd.controls.GDZoomButton zoom = (com.autonavi.xmgd.controls.GDZoomButton) map.findViewById(R.id.zoomButton);
        // Both zoom directions stay enabled after the switch.
        assertTrue(zoom.getPlusEnable() && zoom.getSubEnable());
    }

    /** With a home stored, "go home" plans a route to it. */
    @Test
    public void goHomeSaidPlansARouteHome() throws Exception {
        PoiController search = new PoiController();
        search.setSearchArea(110100);
        // The first search result is stored as home. setHome returns true on success.
        assertTrue(new PoiStore().setHome(search.searchByKeyword("医院")[0]));
        // Home is read back from the store, so the assertion below compares against the stored
        // form.
        POI home = new PoiStore().getHome();
        say("回家");
        assertTrue(ShadowTtsEngine.spoken.contains(map.getString(R.string.goHome_ing)));
        // The map plans the route on its next frame.
        View view = map.mapView;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two seconds let route planning finish after the frame.
        run(2000);
        assertTrue(MapOpera.hasActiveRoute());
        // The route ends at home (on its road).
        assertEquals(home.lLon, MapObject.getObject().getPathObject().getEndNode().lLon);
    }

    /** Nothing said: the code's own "no speech" prompt. */
    @Test
    public void nothingSaidIsAnswered() throws Exception {
        say(null);
        // The answer is recorded by ShadowTtsEngine rather than shown.
        assertTrue(ShadowTtsEngine.spoken.contains(map.getString(R.string.no_speaking)));
    }
}
