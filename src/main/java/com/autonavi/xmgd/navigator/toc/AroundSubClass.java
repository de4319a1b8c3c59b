/*
 * Second level of the search-around menu, listing subcategories from SearchManager.getClassInfos
 * through AroundMenuAdapter. searchClass runs an around search for the chosen code at the current
 * map center with radius 10000. On results it sets up a POIExpandableListAdapter, records
 * SearchResult on HistoryStack and finishes; with no results it shows a toast and stays. The back
 * key, and the action bar home button turned into back key events, return to the page named by
 * HistoryStack. AppConfig.useActionBar switches the title from GDTitleEx to a Holo action bar.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.meltadex.mek.CLASSINFO;

/*
 * 搜索－周边搜索类
 */
public class AroundSubClass extends GDActivity {
    /* ------------------------------成 员 变 量------------------------------ */
    private GDTitleEx titleBar;// 标题栏封装控件

    private ListView listView;// 列表控件
    private ListAdapter adapter;// 列表适配器
    /**
     * Read once in onCreate from SearchManager.
     */
    CLASSINFO[] classInfos = null;
    private boolean backPressed = false;// 后退按键状态

    /* ------------------------------成 员 函 数------------------------------ */

    /*
     * 按所选子类搜索地图中心周边
     */
    static void searchClass(AroundSubClass activity, short classCode) {
        // The search mode is set to 0 before the search, as in the main-category page.
        SearchManager.getInstance().setSearchMode(0);
        GaoCoordinate center = new GaoCoordinate(0, 0);
        // getMapCenter writes the current map center into the (0, 0) coordinate.
        MapObject.getObject().getMapCenter(center);
        // A count of 0 shows the no-data toast; this page stays open.
        if (SearchManager.getInstance().searchAround(center, classCode, 10000, false) == 0) {
            App.getApp().showToast(R.string.toast_nodata);
        } else {
            POIExpandableListAdapter resultAdapter = new POIExpandableListAdapter();
            resultAdapter.setBackClass(activity.getClass().getName());
            // The result adapter records this class as its back target, so returning from results
            // lands on the subcategory list.
            resultAdapter.setsortIndex(2);
            resultAdapter.setTitleNameId(R.string.title_name_around);
            SearchManager.getInstance().setAdapter(resultAdapter);
            Intent intent = new Intent(activity, SearchResult.class);
            HistoryStack.getObject().push(SearchResult.class.getName());
            activity.startActivity(intent);
            activity.finish();
        }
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
        // The theme must be applied before setContentView to affect the inflated layout.
        if(AppConfig.useActionBar){
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.simplelist_activity);
        // Honeycomb ActionBar
        if(AppConfig.useActionBar){
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.title_name_subaround);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // The split action bar background is set only on SDK version 14 and above.
            if (AppConfig.sdkVersion >= 14) {
                actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
        }

        this.classInfos = SearchManager.getInstance().getClassInfos();
        // 初始化标题栏
        this.titleBar = (GDTitleEx) this.findViewById(R.id.title_simplelist);
        this.titleBar.setText(R.string.title_name_subaround);
        if(AppConfig.useActionBar){
            // The GDTitleEx bar is hidden when the action bar already shows the title.
            this.titleBar.setVisibility(View.GONE);
        }
        this.adapter = new AroundMenuAdapter(this, this);
        this.listView = (ListView) this.findViewById(R.id.list_listactivity);
        this.listView.setAdapter(adapter);
        this.listView.setFastScrollEnabled(true);
        this.listView.setOnItemClickListener(new AroundItemClickListener(this));

    }

    // 点手机返回键进入上一个记录，并重定向到上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back press takes the HistoryStack path; later presses and other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            try {
                Intent intent = new Intent();
                // 从历史堆栈中取出上一个需要返回的页面
                String backActivityName = (String) HistoryStack.getObject().getBackActivityName();
                if (backActivityName != null && backActivityName.length() != 0) {
                    intent.setClass(this, Class.forName(backActivityName));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Finishes whether or not the back page was started.
            this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // HoneyComb ActionBar Logic
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button sends a back key down and then up, so it follows the onKeyDown path
        // above.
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
