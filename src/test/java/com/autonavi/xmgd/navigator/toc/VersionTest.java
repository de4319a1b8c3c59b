/*
 * Walks the program's start so Resource holds its values, then opens Version. The test checks that
 * three text views show the map version, the engine version and the program version. The program
 * version is followed by AppConfig.sysCode in parentheses.
 */
package com.autonavi.xmgd.navigator.toc;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.Resource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    /**
     * Reads a TextView of the screen by id as a plain String.
     */
    private static String text(Version screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The version screen shows the map data's and the engine's versions and the program's. */
    @Test
    public void versionScreenShowsTheVersions() throws Exception {
        // Without the start, Resource would not hold the versions the screen shows.
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
        Version screen = Robolectric.buildActivity(Version.class).setup().get();
        assertEquals(Resource.getResource().mMapVersion, text(screen, R.id.text6_version));
        assertEquals(Resource.getResource().mMekVersion, text(screen, R.id.text7_version));
        assertEquals(Resource.getResource().mApkVersion + "(" + AppConfig.sysCode + ")",
                text(screen, R.id.text9_version));
    }
}
