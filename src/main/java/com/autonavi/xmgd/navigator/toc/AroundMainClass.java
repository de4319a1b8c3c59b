/*
 * First level of the search-around menu, listing the main POI categories that SearchManager
 * supplies through AroundListAdapter. selectClass acts on a chosen category code: it loads the
 * subcategories and checks their count. With exactly one, it searches around the current map
 * center with radius 10000 and opens SearchResult if anything is found. Otherwise it opens the
 * AroundSubClass list. Either page is pushed onto HistoryStack and this activity finishes. When
 * AppConfig.useActionBar is set, a Holo action bar replaces the GDTitleEx title, and its home
 * button is turned into a back key press.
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
public class AroundMainClass extends GDActivity {
    /* ------------------------------成 员 变 量------------------------------ */
    private GDTitleEx titleBar;// 标题栏封装控件

    private ListView listView;
    private ListAdapter adapter;
    /**
     * Filled from SearchManager.getMainClasses in onCreate.
     */
    CLASSINFO[] classInfos = null;// 搜索类
    /**
     * Replaced on each selectClass call.
     */
    CLASSINFO[] subClassInfos = null;// 搜索子类
    private boolean backPressed = false;// 后退按键状态

    /* ------------------------------成 员 函 数------------------------------ */

    /*
     * 选择大类：只有一个子类时直接搜索地图中心周边，否则进入子类列表
     */
    static void selectClass(AroundMainClass activity, short classCode) {
        // Only a count of exactly 1 searches directly; an empty array also goes to the subcategory
        // page.
        activity.subClassInfos = SearchManager.getInstance().loadSubClasses(classCode);
        if (activity.subClassInfos.length == 1) {
            SearchManager.getInstance().setSearchMode(0);
            // The coordinate starts at (0, 0) and getMapCenter fills in the current map center.
            GaoCoordinate center = new GaoCoordinate(0, 0);
            MapObject.getObject().getMapCenter(center);
            // A count of 0 shows the no-data toast and keeps this page open.
            if (SearchManager.getInstance().searchAround(center, classCode, 10000, false) == 0) {
                App.getApp().showToast(R.string.toast_nodata);
            } else {
                POIExpandableListAdapter resultAdapter = new POIExpandableListAdapter();
                resultAdapter.setBackClass(activity.getClass().getName());
                // Results record this class as the back target and use the around-search title.
                resultAdapter.setsortIndex(2);
                resultAdapter.setTitleNameId(R.string.title_name_around);
                SearchManager.getInstance().setAdapter(resultAdapter);
                Intent intent = new Intent(activity, SearchResult.class);
                HistoryStack.getObject().push(SearchResult.class.getName());
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            // The subcategory page is recorded on HistoryStack before it starts.
            Intent intent = new Intent(activity, AroundSubClass.class);
            HistoryStack.getObject().push(AroundSubClass.class.getName());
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
        // The theme is set before setContentView so the inflated views use Holo styling.
        if(AppConfig.useActionBar){
            setTheme(android.R.style.Theme_Holo);
        }
        setContentView(R.layout.simplelist_activity);
        // Honeycomb ActionBar
        if(AppConfig.useActionBar){
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP 
                | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.title_name_around);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            // The split action bar background is set only on SDK version 14 and above.
            if (AppConfig.sdkVersion >= 14) {
                actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
            }
        }

        this.classInfos = SearchManager.getInstance().getMainClasses();
        // 初始化标题栏
        this.titleBar = (GDTitleEx) this.findViewById(R.id.title_simplelist);
        this.titleBar.setText(R.string.title_name_around);
        if(AppConfig.useActionBar){
            // Hidden when the action bar shows the title, so the title does not appear twice.
            this.titleBar.setVisibility(View.GONE);
        }
        this.adapter = new AroundListAdapter(this, this);
        this.listView = (ListView) this.findViewById(R.id.list_listactivity);
        this.listView.setAdapter(adapter);
        this.listView.setFastScrollEnabled(true);
        this.listView.setOnItemClickListener(new AroundTypeItemClickListener(this));

    }

    // HoneyComb ActionBar Logic
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button sends a back key down and then up, so onKeyDown runs the same
        // HistoryStack return as the hardware key.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back press redirects; later ones, and other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            try {
                Intent intent = new Intent();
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
            // Finishes even when no back page could be started.
            this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

   }
