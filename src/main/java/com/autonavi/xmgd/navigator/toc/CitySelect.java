/*
 * Province and city picker shown as an expandable list, with provinces as groups and each
 * province's cities as children, all read from PoiController. SystemConfigAdapter receives this
 * activity and draws from the provinces and cities fields. The static savedGroupIndex outlives
 * each instance, so a new visit scrolls to the last chosen province. With AppConfig.useActionBar,
 * a Holo action bar replaces the GDTitleEx title, and its home button is sent as back key events.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.meltadex.mek.ADMININFO;

import java.util.ArrayList;

/*
 * 选择城市界面类
 */
public class CitySelect extends GDActivity {
    /* ------------------------------成 员 变 量------------------------------ */
    private GDTitleEx titleBar;// 标题栏封装控件

    private SystemConfigAdapter adapter;// 列表adapter
    ExpandableListView listView;// 列表窗口
    /**
     * Static, so it keeps its value across instances of this page.
     */
    static int savedGroupIndex = 0;// 上次选择省，跳入城市选择时使用
    ADMININFO[] provinces = null; // 保存省份信息
    /**
     * One ADMININFO array per province, where index i belongs to provinces[i].
     */
    ArrayList cities = null;// 保存城市信息数组

    /* ------------------------------成 员 函 数------------------------------ */

    public CitySelect() {

    }

    /*
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.instance == null) {
            return;
        }
        if(AppConfig.useActionBar){
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.expandablelist_activity);
        // Honeycomb ActionBar
        if(AppConfig.useActionBar){
            ActionBar actionBar = getActionBar();
            // Show title and Up button
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP 
                | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.title_name_selectcity);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            if (AppConfig.sdkVersion >= 14) {
                actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
        }

        // 初始化列表
        PoiController poiController = new PoiController();
        // 获得省份列表
        provinces = poiController.getProviceList();

        this.adapter = new SystemConfigAdapter(this, this);

        // 获得城市列表
        cities = new ArrayList();
        // A null province list leaves cities empty.
        if (provinces != null) {
            // The loop stops before the last province, so cities holds provinces.length - 1
            // arrays; 35 provinces give 34.
            for (int i = 0; i < provinces.length - 1; i++) {
                // clone gives this list its own array of the returned city entries.
                ADMININFO[] city = poiController.getCityList(provinces[i].lAdminCode).clone();
                cities.add(city);
            }
        }

        // 初始化标题栏
        this.titleBar = (GDTitleEx) this.findViewById(R.id.title_expandablelist);
        this.titleBar.setText(R.string.title_name_selectcity);
        if(AppConfig.useActionBar){
            this.titleBar.setVisibility(View.GONE);
        }
        this.listView = (ExpandableListView) this.findViewById(R.id.list_expandablelist);
        // Both bounds are measured from screen width; e.g. width 480 and a resource value of 60
        // give 420.
        this.listView.setIndicatorBounds(App.getApp().getScreenSize()[0]
                - getResources().getInteger(R.integer.indicatorbounds_left), App.getApp().getScreenSize()[0]
                - getResources().getInteger(R.integer.indicatorbounds_right));

        this.listView.setAdapter(this.adapter);
        this.listView.setFastScrollEnabled(true);
        // 定位到上次选择的省份，超出范围时定位到最后一项
        this.listView.setSelection(CitySelect.savedGroupIndex >= adapter.getGroupCount() ? adapter.getGroupCount() - 1
                : CitySelect.savedGroupIndex);
        this.listView.setOnScrollListener(new CitySelectScrollListener(this));
        this.listView.setOnGroupClickListener(new NoOpGroupClickListener(this));
        this.listView.setOnChildClickListener(new CitySelectChildClickListener(this));
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // HoneyComb ActionBar Logic
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No onKeyDown override here, so the back events from the home button go to the inherited
        // handler.
        boolean returnValue = true;
        switch (item.getItemId()) {
        // App icon in action bar clicked; act as back key
        case android.R.id.home:
            dispatchKeyEvent(new KeyEvent(
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(
            	KeyEvent.ACTION_UP,
            	KeyEvent.KEYCODE_BACK));
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
            break;
        }
        return returnValue;
    }
}
