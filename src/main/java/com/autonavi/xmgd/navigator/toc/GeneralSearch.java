/*
 * Runs a keyword POI search inside a chosen city and hands the results to SearchResult. onCreate
 * loads keyword history from the CACHE_GENERAL preferences into an auto-complete list, reads the
 * current area from SearchManager and registers this activity as its progress listener.
 * startSearch checks the area and keyword, records a new keyword in the history store, then starts
 * one of two SearchManager searches and shows dialog 1. onFinish closes that dialog and either
 * reports no data or pushes SearchResult on HistoryStack and opens it. City selection goes through
 * CitySelect with request code 15.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.util.ArrayList;

public class GeneralSearch extends GDActivity implements IProgressListener
{
    /** 标题栏. */
    private GDTitleEx titleView;
    /** 城市选择按钮. */
    private ImageButton areaButton;
    /** 搜索按钮. */
    ImageButton searchButton;
    /** 城市选择文本框. */
    private TextView areaText;
    /** 进度条对话框. */
    private Dialog progressDialog;
    /** 已选区域名称. */
    private String areaName = " ";
    /** 关键字编辑框. */
    AutoCompleteTextView keywordEdit;
    /** 历史记录字符串数据项. */
    ArrayList history = new ArrayList();
    /** 历史记录缓存索引. */
    int cacheIndex;
    /** 历史记录总数. */
    private int cacheCount;
    /** 历史记录适配器. */
    ArrayAdapter historyAdapter;
    /** 已选区域ID. */
    int cityId = 0;

    /** 打开城市选择界面. */
    static void selectArea(GeneralSearch search)
    {
        // Request code 15 is the one onActivityResult checks.
        search.startActivityForResult(new Intent(search, CitySelect.class), 15);
    }

    /** 记录关键字历史并开始搜索. */
    static void startSearch(GeneralSearch search)
    {
        // A non-positive cityId means no area is set, so nothing is searched.
        if (search.cityId <= 0)
        {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }

        // The search mode is set before the keyword is checked, so it changes even when an empty
        // keyword ends the search.
        SearchManager.getInstance().setSearchMode(0);
        // Line breaks are removed, e.g. "cafe\n" becomes "cafe"; input made only of newlines
        // becomes empty and shows the hint toast.
        String keyword = search.keywordEdit.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0)
        {
            App.getApp().showToast(R.string.hint_generalsearch);
            return;
        }

        if (!keyword.equalsIgnoreCase(""))
        {
            // Case-insensitive scan, so "Park" is not stored again when "park" is already in the
            // list.
            boolean found = false;
            if (search.history != null)
            {
                int size = search.history.size();
                for (int i = 0; i < size; i++)
                {
                    if (((String)search.history.get(i)).equalsIgnoreCase(keyword))
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (!found)
            {
                // The slot counter wraps: after writing slot 50 it holds 51, and the next new
                // keyword resets it to 0 and overwrites slot "0", so at most 51 slots, keys "0" to
                // "50", exist.
                if (search.cacheIndex > 50)
                {
                    search.cacheIndex = 0;
                }
                // The keyword is written under its slot key, then the advanced counter is saved to
                // the main preferences so the next launch continues from that slot.
                AppConfig.generalCache.edit().putString(String.valueOf(search.cacheIndex), keyword).commit();
                search.cacheIndex++;
                AppConfig.preferences.edit().putInt("CACHE_GENERAL", search.cacheIndex).commit();
                // The new keyword goes to the front of the in-memory list and a fresh adapter is
                // attached so the dropdown shows it.
                search.history.add(0, keyword);
                search.historyAdapter = new ArrayAdapter<String>(search,
                        android.R.layout.simple_dropdown_item_1line,
                        search.history);
                search.keywordEdit.setAdapter(search.historyAdapter);
            }
        }

        // Language 1 sends the keyword as typed to requestKeywordSearch; other languages pass it
        // through Tool.ToSBC to searchByMixed. The dialog is shown only when the request is
        // accepted, otherwise the text_searching toast appears.
        if (App.getApp().getSystemLanguage() == 1)
        {
            if (SearchManager.getInstance().requestKeywordSearch(keyword))
            {
                search.showDialog(1);
            }
            else
            {
                App.getApp().showToast(R.string.text_searching);
            }
        }
        else
        {
            String sbcKeyword = Tool.ToSBC(keyword);
            if (SearchManager.getInstance().searchByMixed(sbcKeyword))
            {
                search.showDialog(1);
            }
            else
            {
                App.getApp().showToast(R.string.text_searching);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(App.instance==null) return;

        /** 视图内容 */
        setContentView(R.layout.search);

        /** 历史记录字符串数据项 */
        AppConfig.generalCache = getSharedPreferences("CACHE_GENERAL", Context.MODE_PRIVATE);
        // cacheIndex is the next slot to write and is stored apart from the slots themselves.
        cacheIndex = AppConfig.preferences.getInt("CACHE_GENERAL", 0);
        cacheCount = AppConfig.generalCache.getAll().size();

        // Slots are read from key "0" upward and each is inserted at the front, so keys 0, 1, 2
        // end up in the list as 2, 1, 0.
        for (int i = 0; i < cacheCount; i++)
        {
            history.add(0, (String)AppConfig.generalCache.getAll().get(String.valueOf(i)));
        }

        /** 历史记录适配器 */
        historyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                history);

        /** 默认选择上次的城市 */
        areaName = Tool.getString(this, R.string.text_defaultarea);
        cityId = SearchManager.getInstance().getSearchArea();
        // A missing area shows the no-data toast but the screen still opens; startSearch refuses
        // to search until an area is chosen.
        if (cityId > 0)
        {
            areaName = PoiController.getFullName(cityId, 1);
        }
        else
        {
            App.getApp().showToast(R.string.text_nomapdata);
        }

        /** 标题 */
        titleView = (GDTitleEx)findViewById(R.id.title_search);
        titleView.setText(R.string.title_name_generalsearch);
        
        /** 选择城市label */
        areaText = (TextView)findViewById(R.id.text_area);
        areaText.setText(areaName);
        
        /** 选择城市 */
        areaButton = (ImageButton)findViewById(R.id.btn_area);
        areaButton.setBackgroundResource(R.drawable.cityselect_button);
        areaButton.setOnClickListener(new AreaClickListener(this));
        
        /** 搜索*/
        searchButton = (ImageButton)findViewById(R.id.btn_search);
        searchButton.setBackgroundResource(R.drawable.search_button);
        searchButton.setOnClickListener(new SearchClickListener(this));

        /** 关键字编辑框 */
        String keyword = keywordEdit != null ? keywordEdit.getText().toString() : "";
        keywordEdit = (AutoCompleteTextView)findViewById(R.id.edit_keyword);
        keywordEdit.setAdapter(historyAdapter);
        keywordEdit.setText(keyword);
        keywordEdit.setHint(R.string.hint_generalsearch);
        keywordEdit.setOnClickListener(new KeywordClickListener(this));
        // The keyboard's action key becomes a search key, handled by EditorActionListener.
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnEditorActionListener(new EditorActionListener(this));
        keywordEdit.setFocusable(true);
        keywordEdit.requestFocus();
        
        // Set once the views exist; onDestroy clears it again.
        SearchManager.getInstance().setProgressListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15
         && resultCode == RESULT_OK)
        {
            // The chosen area is read back from SearchManager, not from the result Intent; a
            // cancelled selection leaves cityId and the label unchanged.
            cityId = SearchManager.getInstance().getSearchArea();
            areaName = PoiController
                    .getFullName(cityId, 1);
            areaText.setText(areaName);            
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        
        switch (id)
        {
        case 1: // 正在搜索...
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            TextView tvMsg = (TextView)progressDialog
                    .findViewById(R.id.message);
            tvMsg.setText(R.string.dialog_message_searching);
            // Not cancellable, so only onFinish's dismissDialog(1) closes it.
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;
        }

        return dialog;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        try
        {
            // Detaches this activity from SearchManager; any exception is discarded.
            SearchManager.getInstance().setProgressListener(null);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onFinish(Object result)
    {
        dismissDialog(1);
        // A result that is not a POI array is stored as null and then handled like an empty
        // result.
        if (result instanceof POI[])
        {
            SearchManager.getInstance().setPois((POI[])result);
        }
        else
        {
            SearchManager.getInstance().setPois(null);
        }

        if (SearchManager.getInstance().getPois() == null
         || SearchManager.getInstance().getPois().length == 0)
        {
            App.getApp().showToast(R.string.toast_nodata);
        }
        else
        {
            // The adapter records this class as its back target and is handed to SearchManager
            // before SearchResult starts.
            POIExpandableListAdapter adapter = new POIExpandableListAdapter();
            adapter.setBackClass(this.getClass().getName());
            adapter.setsortIndex(1);
            adapter.setTitleNameId(R.string.title_name_generalsearch);
            SearchManager.getInstance().setAdapter(adapter);
            Intent intent = new Intent(this, SearchResult.class);
            /** 将SearchResult类的完整类名放入返回栈 */
            HistoryStack.getObject().push(SearchResult.class.getName());
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onProgressUpdate(int percentage)
    {
    }

    @Override
    public void onWillStart()
    {
    }

    private boolean backPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed)
        {
            // Set on the first back press so repeated presses start only one navigation; a null,
            // empty or unloadable class name from HistoryStack just finishes this screen.
            backPressed = true;
            try
            {
                String backActiviyName = (String)HistoryStack.getObject().getBackActivityName();
                if (backActiviyName == null || backActiviyName.length() == 0)
                {
                    Toast.makeText(this, "从返回栈中取出空类名",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                else
                {
                    Intent intent = new Intent(this, Class.forName(backActiviyName));
                    startActivity(intent);
                    finish();
                }
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                finish();
            }
            
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        Bundle bundle = new Bundle();
        // An empty Bundle is registered under this class, so no search state is carried across a
        // configuration change.
        UiActivity.UiObject obj = (UiActivity.UiObject)super.onRetainNonConfigurationInstance();
        return obj.addObject(GeneralSearch.class, bundle);
    }
}
