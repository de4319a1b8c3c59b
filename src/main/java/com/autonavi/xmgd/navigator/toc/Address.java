/*
 * Screen for searching by street address or house number within a chosen area, with the area
 * picked on the city selection page. Each new keyword is saved to the CACHE_ADDRESS preference
 * store under a slot number. The next slot to write is kept in AppConfig.preferences, and saved
 * keywords feed the autocomplete dropdown. The activity registers itself with SearchManager as the
 * progress listener and receives the outcome in onFinish. A started search shows dialog 1 until
 * then; non-empty results go to SearchResult, which is recorded on HistoryStack. The back key
 * returns to the page named by HistoryStack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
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

/*
 * 菜单－地址／门牌号界面类
 */
public class Address extends GDActivity implements IProgressListener {
    /* ------------------------------成 员 变 量------------------------------ */
    private GDTitleEx titleBar;// 标题栏封装控件
    /**
     * Package-visible so the static startSearch can read the typed text and attach a new history
     * adapter.
     */
    AutoCompleteTextView keywordEdit;// 搜索关键字编辑框
    private TextView areaText;// 城市显示控件
    ArrayAdapter historyAdapter;// 历史纪录adapter
    /**
     * Newest keyword first: both the loader in onCreate and startSearch insert at index 0.
     */
    ArrayList historyList = new ArrayList();
    private String areaName = "";// 当前区域名称
    /**
     * A value of 0 or less means no map data for the area, and startSearch refuses to search.
     */
    int areaId = 0;
    private ImageButton areaButton;// 选择城市按钮
    ImageButton searchButton;// 搜索按钮
    private Dialog progressDialog = null;
    /**
     * Persisted under "CACHE_ADDRESS" in AppConfig.preferences and wrapped back to 0 by
     * startSearch, so saved slots stay in the range 0 to 50.
     */
    int historyCount;// 下一条历史纪录的写入位置
    private int savedHistorySize;// 已保存历史纪录数量
    /**
     * Set on the first back press so later back presses skip the HistoryStack redirect and go to
     * the superclass.
     */
    private boolean backPressed = false;// 后退按键状态

    /*
     * 打开城市选择页面
     */
    static void openCitySelect(Address address) {
        // Request code 13 is the only one onActivityResult handles.
        address.startActivityForResult(new Intent(address, CitySelect.class), 13);
    }

    /*
     * 按输入的地址开始搜索，新关键字加入历史纪录
     */
    static void startSearch(Address address) {
        // Checked before the keyword, so with no area data the user sees the no-map-data toast
        // even when the field is empty.
        if (address.areaId <= 0) {
            App.getApp().showToast(R.string.text_nomapdata);
            return;
        }
        SearchManager.getInstance().setSearchMode(0);
        // Newlines are stripped so a pasted multi-line address becomes one keyword, e.g. "A\nB"
        // becomes "AB".
        String keyword = address.keywordEdit.getText().toString().replaceAll("\n", "");
        if (keyword.length() == 0) {
            App.getApp().showToast(R.string.hint_dooraddress);
            return;
        }
        if (!keyword.equalsIgnoreCase("")) {
            // 查找关键字是否已在历史纪录中
            boolean found = false;
            // Case-insensitive match, so "Main St" and "main st" are stored only once.
            if (address.historyList != null) {
                int size = address.historyList.size();
                for (int i = 0; i < size; i++) {
                    if (((String) address.historyList.get(i)).equalsIgnoreCase(keyword)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                // Example: with historyCount at 50 the keyword goes to slot "50" and the count
                // becomes 51; the next new keyword sees 51 > 50, resets to 0 and overwrites slot
                // "0".
                if (address.historyCount > 50) {
                    address.historyCount = 0;
                }
                // The keyword is committed before the advanced slot number is saved, so both
                // survive a restart.
                AppConfig.addressHistory.edit().putString(String.valueOf(address.historyCount), keyword).commit();
                address.historyCount++;
                AppConfig.preferences.edit().putInt("CACHE_ADDRESS", address.historyCount).commit();
                address.historyList.add(0, keyword);
                // A new adapter is attached so the dropdown includes the keyword just added.
                address.historyAdapter = new ArrayAdapter(address, android.R.layout.simple_dropdown_item_1line,
                        address.historyList);
                address.keywordEdit.setAdapter(address.historyAdapter);
            }
        }
        // The full-width conversion comes after the history write, so history keeps the text as
        // typed.
        if (App.getApp().getSystemLanguage() != 1) {
            // 转换为全角字符
            keyword = Tool.ToSBC(keyword);
        }
        // Dialog 1 is built by onCreateDialog and dismissed in onFinish; a false return leaves no
        // dialog open and only shows the text_searching toast.
        if (SearchManager.getInstance().requestAddressSearch(keyword)) {
            address.showDialog(1);
        } else {
            App.getApp().showToast(R.string.text_searching);
        }
    }

    /*
     * 覆盖此方法以获得其它页面调用结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 13:
            if (resultCode == Activity.RESULT_OK) {
                // The chosen area is read back from SearchManager, not from the returned Intent.
                areaId = SearchManager.getInstance().getSearchArea();
                areaName = PoiController.getFullName(areaId, 2);
                areaText.setText(areaName);
            }
            break;
        }
    }

    /* ------------------------------成 员 函 数------------------------------ */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the application object, no layout or field is set up.
        if (App.instance == null) {
            return;
        }

        setContentView(R.layout.search);
        // 初始化扩展访问参数
        AppConfig.addressHistory = this.getSharedPreferences("CACHE_ADDRESS", 0);
        historyCount = AppConfig.preferences.getInt("CACHE_ADDRESS", 0);
        // 加载历史列表
        savedHistorySize = AppConfig.addressHistory.getAll().size();
        for (int i = 0; i < savedHistorySize; i++) {
            historyList.add(0, (String) AppConfig.addressHistory.getAll().get(String.valueOf(i)));
        }

        historyAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, historyList);
        // 初始化显示区域控件
        areaName = Tool.getString(this, R.string.text_defaultarea);
        this.areaId = SearchManager.getInstance().getSearchArea();
        if (this.areaId > 0) {
            areaName = PoiController.getFullName(this.areaId, 2);
        } else {
            // 区域数据找不到提示
            App.getApp().showToast(R.string.text_nomapdata);
        }
        // 初始化标题栏
        titleBar = (GDTitleEx) findViewById(R.id.title_search);
        titleBar.setText(R.string.title_name_address);
        // 初始化显示区域控件
        areaText = (TextView) findViewById(R.id.text_area);
        areaText.setText(areaName);
        // 初始化区域选择按钮
        areaButton = (ImageButton) findViewById(R.id.btn_area);
        areaButton.setBackgroundResource(R.drawable.cityselect_button);
        OnClickListener searchClickListener = new AddressClickHandler(this);// 按钮监听
        areaButton.setOnClickListener(searchClickListener);
        // 初始化搜索按钮
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        searchButton.setBackgroundResource(R.drawable.search_button);
        searchButton.setOnClickListener(new AddressActionClickListener(this));
        // 初始化搜索内容
        String defaultSearchText = "";
        if (keywordEdit != null) {
            defaultSearchText = keywordEdit.getText().toString();
        }
        // 初始化搜索关键字编辑框
        keywordEdit = (AutoCompleteTextView) findViewById(R.id.edit_keyword);
        keywordEdit.setAdapter(historyAdapter);
        keywordEdit.setText(defaultSearchText);
        keywordEdit.setHint(R.string.hint_dooraddress);
        keywordEdit.setOnClickListener(new AddressDropDownListener(this));
        // The IME search key is handled by the editor action listener set on the next line.
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnEditorActionListener(new AddressEditorActionListener(this));
        keywordEdit.setFocusable(true);
        keywordEdit.requestFocus();
        // Makes this activity receive onFinish; cleared again in onDestroy.
        SearchManager.getInstance().setProgressListener(this);

    }

    /**
     * Dialog 1 is not cancelable, so it closes only through dismissDialog in onFinish.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 1:
            /* 创建 “搜索进度对话框” */
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            TextView message = (TextView) progressDialog.findViewById(R.id.message);
            message.setText(R.string.dialog_message_searching);
            progressDialog.setCancelable(false);
            return progressDialog;
        default:
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception while clearing the listener is swallowed so destruction finishes.
        try {
            SearchManager.getInstance().setProgressListener(null);
        } catch (Exception ex) {
        }
    }

    /**
     * Any result other than a POI array is stored as null. A null or empty result gives a toast
     * and keeps this page open for another try.
     */
    @Override
    public void onFinish(Object result) {
        this.dismissDialog(1);

        if (result instanceof POI[]) {
            SearchManager.getInstance().setPois((POI[]) result);
        } else {
            SearchManager.getInstance().setPois(null);
        }

        if (SearchManager.getInstance().getPois() == null || SearchManager.getInstance().getPois().length == 0) {
            App.getApp().showToast(R.string.toast_nodata);
        } else {
            POIExpandableListAdapter resultAdapter = new POIExpandableListAdapter();
            // The result adapter records this class as its back target and the address title.
            resultAdapter.setBackClass(this.getClass().getName());
            resultAdapter.setsortIndex(1);
            resultAdapter.setTitleNameId(R.string.title_name_address);
            SearchManager.getInstance().setAdapter(resultAdapter);
            Intent intent = new Intent(this, SearchResult.class);

            // 切换后页面进入堆栈
            HistoryStack.getObject().push(SearchResult.class.getName());

            startActivity(intent);
            finish();
        }
    }

    /**
     * Progress is ignored; the dialog shows only fixed text.
     */
    @Override
    public void onProgressUpdate(int progress) {
    }

    // 点手机返回键进入上一个记录，并重定向到上一个页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, the page named by HistoryStack is started by reflection. This
        // activity finishes even if the name is empty or its class is not found.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
            backPressed = true;
            try {
                Intent intent = new Intent();
                // 从历史堆栈中取出上一个需要返回的页面
                String backActivityName = (String) HistoryStack.getObject().getBackActivityName();
                if (backActivityName != null && backActivityName.length() != 0) {
                    intent.setClass(this, Class.forName(backActivityName));
                    this.startActivity(intent);
                } else {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * No work is needed before start.
     */
    @Override
    public void onWillStart() {
    }

    /**
     * Adds an empty Bundle under Address.class to the UiActivity.UiObject that the superclass
     * returns.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // 保存值
        Bundle b = new Bundle();
        return ((UiActivity.UiObject) super.onRetainNonConfigurationInstance()).addObject(Address.class, b);
    }
}
