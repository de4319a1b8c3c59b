package standin.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;

import java.util.Locale;

/**
 * Stand-in for an outside settings-item plugin (IPrefernceSettingItemPlugin), which can't be had:
 * one item with a list of values; the chosen index is kept in the plugin's own preferences, and
 * reset chooses the first value again.
 */
public final class SettingPlugin extends StandInPlugin implements IPrefernceSettingItemPlugin {

    private static final String[] VALUES = { "关闭", "每5分钟", "每10分钟" };

    private SharedPreferences kept;

    public SettingPlugin() {
        super("路况提醒");
    }

    @Override
    public String load(Context context, Resources hostRes) {
        kept = context.getSharedPreferences("standin_setting_plugin", Context.MODE_PRIVATE);
        return null;
    }

    @Override
    public Bitmap getItemIcon() {
        return null;
    }

    @Override
    public int getItemValuesCount() {
        return VALUES.length;
    }

    @Override
    public String[] getItemValuesArray(Locale locale) {
        return VALUES;
    }

    @Override
    public int getIndex() {
        return kept.getInt("index", 0);
    }

    @Override
    public void setIndex(int index) {
        kept.edit().putInt("index", index).commit();
    }

    @Override
    public int reset() {
        setIndex(0);
        return 0;
    }
}
