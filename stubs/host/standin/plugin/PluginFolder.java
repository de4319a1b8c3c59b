package standin.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Puts a stand-in outside plugin where the program's own loader finds one: in the data folder's
 * plugin folder, a descriptor in the form PluginXMLParser reads (form 0, a package file that
 * exists, the entry class, the interface it serves) beside its package file. The key is one the
 * program's key check refuses: such a plugin loads only with the check switched off.
 */
public final class PluginFolder {

    private PluginFolder() {
    }

    public static void install(File pluginDir, Class<?> entry, Class<?> feature, String title) throws IOException {
        pluginDir.mkdirs();
        String name = entry.getSimpleName().toLowerCase();
        new FileOutputStream(new File(pluginDir, name + ".apk")).close();
        try (FileOutputStream out = new FileOutputStream(new File(pluginDir, name + ".xml"))) {
            out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><plugin><version>1</version><vendor>standin</vendor>"
                    + "<form>0</form><file>" + name + ".apk</file><package>" + entry.getPackage().getName() + "</package>"
                    + "<entry>" + entry.getName() + "</entry><title>" + title + "</title><key>0101ffee</key>"
                    + "<feature>" + feature.getName() + "</feature></plugin>").getBytes(StandardCharsets.UTF_8));
        }
    }
}
