/*
 * Tests the settings screen, SystemConfig. Each test first walks the start to the Map, so the
 * settings act on a running map and its saved configuration. An item is found either through a
 * named field or by matching its title against a string resource in menuItems. Clicking it either
 * opens a single-choice AlertDialog or switches a value at once. The main looper is then idled so
 * posted work reaches the map before it is checked. Saved values are read back through
 * config.getValue on a newly built SystemConfig, with index 0 for the font, 3 for the theme and 4
 * for car mode, as the tests use them.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.Yaho;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened over the map that the program's start shows. */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigTest {

    @After
    public void endProcess() {
        // Tests set these flags in a static array, and they would stay true for whatever test runs
        // next.
        Yaho.config[2] = false;
        Yaho.config[26] = false;
        StartRun.endProcess();
    }

    /** Night chosen in the list-mode settings darkens the map and is kept when the screen opens again; reset brings back the default. */
    @Test
    public void themeChosenInTheSettingsIsKeptAndResetToTheDefault() throws Exception {
        AppConfig.setExternalIntent((Intent) null);
        AppConfig.setMapInfoIntent((Intent) null);
        AppConfig.setShareIntent((Intent) null);
        // The settings act on the start's map and configuration, so the walk runs first; its
        // returned screens are not needed here.
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        settings.dayNightItem.onItemClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choose.getListView();
        // Row 1 of the theme list is selected, and the positive button then confirms it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the dialog posted, so the map has switched before isDay
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MapObject.getObject().isDay());

        SystemConfig again = Robolectric.buildActivity(SystemConfig.class).setup().get();
        // A newly built screen reads the stored value, so index 3 holding 1 shows the choice was
        // saved and not only applied to the map.
        assertEquals(1, again.config.getValue(3));

        // Reset to defaults (menu item 0, then yes) brings back the default theme.
        int defaultTheme = RuntimeEnvironment.getApplication().getResources()
                .getIntArray(R.array.xmgd_default_preferences)[3];
        // Menu item id 0 asks for confirmation, and the positive button of that newest dialog
        // carries out the reset.
        again.onOptionsItemSelected(new RoboMenuItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(defaultTheme, again.config.getValue(3));
    }

    /** The largest POI font chosen in the settings is kept and reaches the map engine. */
    @Test
    public void fontSizeChosenInTheSettingsIsKeptAndReachesTheMap() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        settings.fontItem.onItemClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choose.getListView();
        // Row 2 is the third font size. The engine should then hold mFontSize[2] after
        // App.composeMEKFontSize converts it.
        list.performItemClick(list.getChildAt(2), 2, 2);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the parameter back from MapEngine checks that the setting reached the engine and
        // was not only stored.
        assertEquals(App.composeMEKFontSize(Resource.getResource().mFontSize[2]),
                MapEngine.MEK_GetParam(Const.GD_FONT_SIZE));
        // A fresh screen shows index 0 holding the chosen row, so the font choice was saved.
        assertEquals(2, Robolectric.buildActivity(SystemConfig.class).setup().get().config.getValue(0));
    }

    /** The voice item switches the map's spoken guidance off and on, and shows the state it set. */
    @Test
    public void voiceItemSwitchesTheMapsVoice() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        GDSystemConfigMenuItem voice = null;
        // The voice item has no field, so it is found by its title. If no title matched, voice
        // stays null and the click below throws a NullPointerException.
        for (Object item : settings.menuItems) {
            if (((GDSystemConfigMenuItem) item).getTitle().equals(settings.getString(R.string.list_voice))) {
                voice = (GDSystemConfigMenuItem) item;
            }
        }
        // The current state is read rather than assumed, and after two clicks it must return to
        // this value.
        boolean before = map.mapOpera.isVoiceEnabled();
        voice.onItemClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, map.mapOpera.isVoiceEnabled());
        String[] states = settings.getResources().getStringArray(R.array.switch_dialog_items);
        // The second title shows entry 0 of switch_dialog_items after switching from enabled, and
        // entry 1 after switching from disabled.
        assertEquals(states[before ? 0 : 1], voice.getSecondTitle());
        voice.onItemClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, map.mapOpera.isVoiceEnabled());
    }

    /** The car-mode item turns the settings into the car-mode grid, kept when the screen opens again, and back into the list. */
    @Test
    public void carModeItemSwitchesBetweenTheListAndTheGrid() throws Exception {
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        // The car-mode feature flag, which only the licence file would set.
        Yaho.config[2] = true;
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        GDMenuItem carMode = null;
        for (Object item : settings.menuItems) {
            // The string resource is compared first, so an item with a null title gives false
            // rather than an exception.
            if (settings.getString(R.string.list_carmode).equals(((GDMenuItem) item).getTitle())) {
                carMode = (GDMenuItem) item;
            }
        }
        carMode.onItemClick();
        // The list view is gone at once, so the screen switched its layout to the grid without
        // being reopened.
        assertNull(settings.findViewById(R.id.list_listactivity));
        SystemConfig again = Robolectric.buildActivity(SystemConfig.class).setup().get();
        assertNull(again.findViewById(R.id.list_listactivity));
        // Index 4 holding 1 shows car mode was saved, which is why a screen built later also opens
        // as the grid.
        assertEquals(1, again.config.getValue(4));
        carMode.onItemClick();
        assertNotNull(settings.findViewById(R.id.list_listactivity));
        // A second click on the same item restores the list in the first screen and stores 0.
        assertEquals(0, settings.config.getValue(4));
    }

    /** The track's cyan pixels in the map drawn whole. */
    private static int trackPixels(Map map) {
        View view = map.mapView;
        // The view is drawn whole into a bitmap of its own size. This gives real pixels only under
        // the native graphics mode set on the debug test.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                // A pixel counts as track when red is under 60 and green and blue are both over
                // 200. For example, 0x20E0F0 counts, while white fails on red.
                count += Color.red(c) < 60 && Color.green(c) > 200 && Color.blue(c) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    /** The debug-mode item (shown with its feature flag) has the map record the GPS fixes and draw them as a track. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void debugModeDrawsTheGpsTrack() throws Exception {
        List<Activity> screens = StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Map map = (Map) screens.get(screens.size() - 1);
        // A fix sent before debug mode is on must leave no track pixels.
        StartRun.fix(116.43, 39.93);
        assertEquals(0, trackPixels(map));
        // The flag makes the debug-mode item appear in the list, so it must be set before the
        // settings screen is built.
        Yaho.config[26] = true;
        SystemConfig settings = Robolectric.buildActivity(SystemConfig.class).setup().get();
        for (Object item : settings.menuItems) {
            if (settings.getString(R.string.list_debugmode).equals(((GDMenuItem) item).getTitle())) {
                ((GDMenuItem) item).onItemClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        StartRun.fix(116.43, 39.93);
        // Two fixes at different places are sent after the mode is on, so the recorded track spans
        // a distance that can be drawn.
        StartRun.fix(116.431, 39.931);
        assertTrue(trackPixels(map) > 0);
    }
}
