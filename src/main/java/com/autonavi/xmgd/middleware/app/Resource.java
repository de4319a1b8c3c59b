/*
 * The object is built on the first getResource call, and the constructor reads every value at
 * once, so App.getApp must already be running by then. Later calls return the same object until
 * destroy drops it; the next call then reads the resources again. table folds the two flat size
 * arrays into two-row tables. saveWholeViewSize and restoreWholeViewSize let a screen change the
 * whole-view sizes for a while and put the saved values back afterward.
 */
package com.autonavi.xmgd.middleware.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;

import com.autonavi.xmgd.navigator.toc.R;

/**
 * The program's fixed data: paths, versions, sizes and font tables, read from the xmgd_* string
 * and array resources through the context that App.initFirst keeps. The data folder is taken
 * under the external storage root; the map, picture and plugin folders are relative to it.
 */
public final class Resource {

    private static Resource instance;

    public int mPOISize;
    public String mMekVersion;
    public String mMapVersion;
    public String mApkVersion;
    public String mNavidata;
    public String mInlandMapdata;
    public String mTaiWanMapdata;
    public String mPluginDir;
    public String mPathForSo;
    public String mImageOnSDCard;
    public String mWelcomeVoice;
    /** Rows: 0 portrait, 1 landscape; columns: width, height, x padding, y padding, left and top margin. */
    public int[][] mZoomCrossSize;
    public int[][] mWholeViewSize;
    public int[] mFontSize;
    public int[] mFontSizeWhenNavi;
    /** First and last hour of the day. */
    public int[] mDayRange;
    public float mCar3dScale;
    public int mTTSEngineNumber;

    private int[][] savedWholeViewSize;

    private Resource(Context context) {
        Resources res = context.getResources();
        // parseInt throws when the resource is not a whole number; the object is then not built,
        // and the next getResource tries again.
        mPOISize = Integer.parseInt(res.getString(R.string.xmgd_poi_size));
        mMekVersion = res.getString(R.string.xmgd_mek_version);
        mMapVersion = res.getString(R.string.xmgd_map_version);
        try {
            // If the package is not found, the version becomes an empty string.
            mApkVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mApkVersion = "";
        }
        mNavidata = Environment.getExternalStorageDirectory().getPath() + "/"
                + res.getString(R.string.xmgd_data_path);
        mInlandMapdata = res.getString(R.string.xmgd_inland_data_path);
        mTaiWanMapdata = res.getString(R.string.xmgd_taiwan_data_path);
        mPluginDir = res.getString(R.string.xmgd_plugin_path);
        mPathForSo = res.getString(R.string.xmgd_pkg_path_for_so);
        mImageOnSDCard = res.getString(R.string.xmgd_picture_folder);
        mZoomCrossSize = table(res.getIntArray(R.array.xmgd_zoomcross_size));
        mWholeViewSize = table(res.getIntArray(R.array.xmgd_wholeview_size));
        mFontSize = res.getIntArray(R.array.xmgd_poi_font_size);
        mFontSizeWhenNavi = res.getIntArray(R.array.xmgd_navi_poi_font_size);
        mDayRange = res.getIntArray(R.array.xmgd_day_night_range);
        // Only the first entry of each of these two arrays is read; an empty array throws.
        mCar3dScale = Float.parseFloat(res.getStringArray(R.array.xmgd_3d_car_scale)[0]);
        mTTSEngineNumber = res.getIntArray(R.array.xmgd_use_inner_tts_service)[0];
    }

    public static synchronized Resource getResource() {
        if (instance == null) {
            instance = new Resource(App.getApp().getApplicationContext());
        }
        return instance;
    }

    /**
     * Splits a flat array into two equal rows, the first half going to row 0. For example,
     * {1,2,3,4,5,6} gives {1,2,3} and {4,5,6}. An empty array gives two empty rows. An odd length
     * throws: with length 5 the last value falls in a third row, and length 1 divides by zero.
     */
    private static int[][] table(int[] values) {
        int[][] rows = new int[2][values.length / 2];
        for (int i = 0; i < values.length; i++) {
            rows[i / rows[0].length][i % rows[0].length] = values[i];
        }
        return rows;
    }

    public void loadWelcomeText() {
        // mWelcomeVoice stays null until this is called.
        mWelcomeVoice = App.getApp().getApplicationContext().getString(R.string.xmgd_welcome_voice);
    }

    public void saveWholeViewSize() {
        // Clones each row, so later writes into the mWholeViewSize rows leave the saved copy
        // unchanged.
        savedWholeViewSize = new int[][] { mWholeViewSize[0].clone(), mWholeViewSize[1].clone() };
    }

    public void restoreWholeViewSize() {
        // Puts back the saved arrays themselves, not copies. Changes made after a restore
        // therefore also change what a second restore gives.
        if (savedWholeViewSize != null) {
            mWholeViewSize = savedWholeViewSize;
        }
    }

    public void destroy() {
        // Only drops the shared reference: the next getResource reads the resources again, while
        // callers still holding the old object keep its values.
        instance = null;
    }
}
