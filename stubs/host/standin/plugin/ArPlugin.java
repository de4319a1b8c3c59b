package standin.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.middleware.plugin.interfaces.IAugmentedRealityPlugin;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the outside augmented-reality plugin (IAugmentedRealityPlugin): a camera and a
 * renderer, not rebuilt. Its view draws nothing; a tap on it asks the map to close the AR view.
 * It takes what the map hands it, and keeps the latest navigation info and around update's
 * position for a look.
 */
public final class ArPlugin extends StandInPlugin implements IAugmentedRealityPlugin {

    /** The car's position of the latest around update the map handed over, or null. */
    public static Bundle position;
    /** The latest navigation info the map handed over (with its view or as an update), or null. */
    public static Bundle info;

    private Context context;

    public ArPlugin() {
        super("AR");
    }

    @Override
    public String load(Context context, Resources hostRes) {
        this.context = context;
        return null;
    }

    @Override
    public void updateARInfo(Bundle bundle) {
        info = bundle;
    }

    @Override
    public void updateAroundInfo(List<Bundle> list, Bundle bundles) {
        position = bundles;
    }

    @Override
    public void onLocaleChanged(Locale locale) {
    }

    @Override
    public void onDayNightChanged(boolean isNightMode) {
    }

    @Override
    public View getARView(Bundle bundles, final IAugmentedRealityCallBack callBack) {
        info = bundles;
        View view = new View(context);
        view.setOnClickListener(v -> callBack.doCommand(IAugmentedRealityCallBack.CMD_CLOSE_AR_VIEW));
        return view;
    }

    @Override
    public void onZoomViewBmpUpdate(Bitmap bitmap, ZOOMVIEW_STATUS status) {
    }

    @Override
    public Bundle getAroundInfoParam() {
        Bundle param = new Bundle();
        param.putInt(KEY_AROUNDSET_RANGE, 10);
        param.putInt(KEY_AROUNDSET_INTERVAL, 1000);
        param.putSerializable(KEY_AROUNDSET_TYPE, AROUND_TYPE.AROUNDTYPE_ALL);
        return param;
    }
}
