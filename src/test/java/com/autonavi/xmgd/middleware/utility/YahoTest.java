/*
 * Checks that Yaho.load rejects a malformed file and a missing one. It also checks that
 * App.initYaho fails with ERROR_CODE_YAHO when the data folder is an empty temporary folder.
 */
package com.autonavi.xmgd.middleware.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.autonavi.xmgd.middleware.app.App;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YahoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void refusesAFileItCannotRead() throws Exception {
        File file = folder.newFile("yaho");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 0x13, 0x37, 0x42, 0x00, 0x7f });
        }
        // A return of 2 marks success, so any other value counts as refusal.
        assertNotEquals(2, Yaho.load(file.getPath()));
        assertNotEquals(2, Yaho.load(new File(folder.getRoot(), "missing").getPath()));
        assertFalse(Yaho.config[5]);
    }

    @Test
    public void initYahoFailsWithItsErrorCode() {
        // NAVIDATA is a static path that other code joins by plain concatenation, so it must end
        // in a slash.
        App.NAVIDATA = folder.getRoot().getPath() + "/";
        assertFalse(App.getApp().initYaho());
        assertEquals(App.ERROR_CODE_YAHO, App.getLastErrorCode());
    }
}
