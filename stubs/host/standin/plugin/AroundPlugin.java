package standin.plugin;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for an outside customised-around plugin (ICustomizedAroundPlugin), which can't be had:
 * it answers the POIs of its own small table (charging stations) that lie inside the requested box.
 */
public final class AroundPlugin extends StandInPlugin implements ICustomizedAroundPlugin {

    /** name, address, telephone, longitude and latitude in millionths of a degree */
    private static final Object[][] TABLE = {
        { "东单充电站", "东单北大街1号", "010-65000001", 116418000, 39912000 },
        { "王府井充电站", "王府井大街8号", "010-65000002", 116410000, 39915000 },
        { "天津站充电站", "天津站前广场", "022-60000003", 117210000, 39136000 },
    };

    public AroundPlugin() {
        super("充电站");
    }

    @Override
    public void requestPoiData(int minLat, int minLon, int maxLat, int maxLon, IPOIDataCallback callback) {
        callback.onBegin();
        List<Bundle> found = new ArrayList<>();
        for (Object[] row : TABLE) {
            int lon = (Integer) row[3];
            int lat = (Integer) row[4];
            if (lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) {
                Bundle poi = new Bundle();
                poi.putString(KEY_NAME, (String) row[0]);
                poi.putString(KEY_ADDRESS, (String) row[1]);
                poi.putString(KEY_TELEPHONE, (String) row[2]);
                poi.putInt(KEY_LON, lon);
                poi.putInt(KEY_LAT, lat);
                found.add(poi);
            }
        }
        callback.onFinish(found, true);
    }

    @Override
    public int getSubListSize() {
        return -1;
    }

    @Override
    public String[] getSubTitles(Locale locale) {
        return null;
    }

    @Override
    public String[] getSubDescriptions(Locale locale) {
        return null;
    }

    @Override
    public Bitmap[] getSubIcons() {
        return null;
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }
}
