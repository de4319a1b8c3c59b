/*
 * Drives the program's start-up step by step under Robolectric. It checks that a refused licence
 * does not stop App.create from bringing up the map engine and speech, and that create applies the
 * saved demo speed.
 */
package com.autonavi.xmgd.middleware.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.tts.TtsService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCreateTest {

    /** Register's order: the resources and data folder by hand, then the licence, then App.create. */
    @Test
    public void startsThroughTheEnginesWithTheLicenceRefused() {
        Context context = RuntimeEnvironment.getApplication();
        App app = App.getApp();
        app.setRegisteByUI(true);
        assertTrue(app.initFirst(context));
        assertTrue(app.initResource());
        // mkdirs returns true only when it creates the folder, so this fails if the map-data
        // folder is already there.
        assertTrue(new File(App.NAVIDATA + App.MAPDATA).mkdirs());

        assertFalse(app.initYaho());
        assertFalse(app.initRegister());
        assertEquals(App.ERROR_CODE_REGISTER, App.getLastErrorCode());

        assertTrue(app.create(context));
        assertTrue(app.hasCreateSuccess());
        assertEquals(1, app.getMekInitializeStatus());
        assertTrue(TtsService.isTTSSuccess());
        // Create must pass the stored demo speed to the engine, so the engine's parameter equals
        // the setting's value.
        assertEquals(Setting.getObject().getValue(Setting.SETTING_DEMOSPEED),
                MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED));
    }
}
