package standin.plugin;

import android.content.Context;
import android.content.res.Resources;

import com.autonavi.xmgd.middleware.plugin.interfaces.IPlugin;

import java.util.Locale;

/** What every stand-in outside plugin answers alike: it loads and unloads, and has one title in every language. */
abstract class StandInPlugin implements IPlugin {

    private final String title;

    StandInPlugin(String title) {
        this.title = title;
    }

    @Override
    public String load(Context context, Resources hostRes) {
        return null;
    }

    @Override
    public String unload() {
        return null;
    }

    @Override
    public String getTitle(Locale locale) {
        return title;
    }

    @Override
    public String getDescription(Locale locale) {
        return title;
    }

    @Override
    public void setLogFlag(boolean bLog) {
    }
}
