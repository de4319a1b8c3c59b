/*
 * Writes a plugin descriptor XML into the app's files folder and parses it with PluginXMLParser.
 * It then checks the parsed label, form and key versions. It also checks that verify refuses the
 * key and that a scan of the same folder collects nothing.
 */
package com.autonavi.xmgd.middleware.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An outside plugin's descriptor on the card is read in full, and the key check refuses a key it can't decode. */
@RunWith(RobolectricTestRunner.class)
public class PluginKeyCheckTest {

    @Test
    public void descriptorIsReadAndItsUndecodableKeyRefused() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugins");
        // The result of mkdirs is ignored, so a folder left from an earlier run does no harm.
        dir.mkdirs();
        File descriptor = new File(dir, "layer.xml");
        try (FileOutputStream out = new FileOutputStream(descriptor)) {
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><plugin><version>3</version><vendor>v</vendor>"
                    + "<form>0</form><file>layer.apk</file><package>p.layer</package><entry>p.layer.Entry</entry>"
                    + "<title>路况图层</title><key>0a01ffee</key></plugin>").getBytes(StandardCharsets.UTF_8));
        }
        PluginWrapper read = new PluginXMLParser().parse(descriptor.getAbsolutePath());
        assertEquals("路况图层", read.label);
        // A form of 0 in the descriptor must read as APK_SDCARD.
        assertEquals(PluginWrapper.PluginForm.APK_SDCARD, read.pluginForm);
        // The key's two versions are hex: 0a is 10.
        assertArrayEquals(new int[] {10, 1}, new PluginKey(read.key).getVersion(read.key));
        assertNull(read.verify());
        // Scanning the folder that holds only this descriptor, whose key was just refused, must
        // return 0.
        assertEquals(0, PluginManager.getManager(RuntimeEnvironment.getApplication())
                .collectOutterPluginFromSDCard(dir.getAbsolutePath(), false, null, 0));
    }
}
