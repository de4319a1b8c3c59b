/*
 * Runs the network keyword POI search screen: the user types a keyword and picks a city, and
 * results from NetPoiDataLoaderHandler fill a pageable expandable list with a loaded/total counter
 * in the title. The handler is shared state. On a fresh page it is fetched by ID_SEARCHACTIVITY;
 * otherwise the handler and the last typed text are restored from the bundle that onDestroy stores
 * in SearchManager. onSearch checks the input, records the keyword in a preference ring that feeds
 * the autocomplete dropdown, clears old results and starts the list's search. dataLoaded receives
 * each page, stores the POIs in SearchManager and refreshes the adapter and the counter.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.CitySelect;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * 关键字查询 NetPoiActivity <br>
 * 功能说明: 关键字查询 <br>
 */

public class NetPoiActivity extends GDActivity implements
		IDataLoaderHandler.IDataLoadedCallback {

	private GDPageableListView lView;// ListView
	ImageButton btnSearch;// 查询按钮
	private POIExpandableListAdapter mAdapter;// 列显Adapter
	private TextView totalNum;// 总量
	/**
	 * Request code for CitySelect; onActivityResult reacts only to this value.
	 */
	private static final int REQUEST_CODE = 0;// 调用另一个Activity标识
	private NetPoiDataLoaderHandler mHandler;// 数据模型
	/**
	 * 当前Item点击的位置
	 */
	private int ItemPosition = 0;
	/**
	 * 地点城市显示文本控件
	 */
	private TextView textArea;
	/**
	 * Static, so it survives activity recreation. A value of 0 builds a fresh handler and resets
	 * list paging; any other value restores the handler saved by onDestroy.
	 */
	public static int status = 1;// 页面切换状态
	/**
	 * 触发搜索输入框
	 */
	AutoCompleteTextView actv;
	private ArrayAdapter adapter;// 填充Autocomplete数据
	private String strarea = "";// 城市名
	// 保存的名称
	private final String PREF_NETPOI = "CACHE_NETPOI";
	// 用户历史输入数据
	private ArrayList autoCache = new ArrayList();
	private int admincode = 0;// 行政代码
	/**
	 * Next preference key to write in the keyword ring. It is persisted under PREF_NETPOI in
	 * AppConfig.preferences, so the ring position survives restarts.
	 */
	private int pref_statu;// 当前保存位置
	private int size;// 缓存大小
	/**
	 * Admin code as text, sent as the city field of the search request.
	 */
	private String mTelArea;// 地区区局号
	/**
	 * 最后点击触发搜索输入框
	 */
	private String strActv = "";
	/**
	 * Set on the first back press, so further presses while finishing do not start the previous
	 * page again.
	 */
	private boolean mIsAlreadyExit = false;
	private GDTitleEx title; // 标题栏

	/**
	 * Id under which this screen registers the handler with HTTPService, in addition to the
	 * registration under the instance id that the handler's constructor makes.
	 */
	private static final int ID_LISTENER = 1213;// 监听器
	
	// -----初始化title等---------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without App.instance, the layout and every field stay unset; the resulting exception in
		// onDestroy is absorbed by its catch.
		if (App.instance != null) {
			setContentView(R.layout.net_poi_query);

			// 监听网络结果
			if (status != 0) {// 保存AUTO
				// Restores the handler and typed text that onDestroy placed in SearchManager, so
				// the previous results and paging carry on.
				Bundle currentBundle = SearchManager.getInstance()
						.getCurrentBundle();
				mHandler = (NetPoiDataLoaderHandler) currentBundle
						.getSerializable("mHandler");
				mHandler.registerObserver(this);
				HTTPService.getService()
						.registerListener(mHandler, ID_LISTENER);
				strActv = currentBundle.getString("strActv");
			} else {
				// Fresh page: reset list paging and reuse the shared SearchActivity handler, then
				// set status to 1 so later recreations take the restore path.
				GDPageableListView.InitParam();
				mHandler = NetPoiDataLoaderHandler
						.getInstance(NetPoiDataLoaderHandler.ID_SEARCHACTIVITY);
				mHandler.registerObserver(this);
				HTTPService.getService()
						.registerListener(mHandler, ID_LISTENER);
				status = 1;
			}

			// Must run before init, which hands the adapter built here to the text field.
			fillAutoCache();
			init();
		}
	}

	/**
	 * 填充自动下拉数据
	 */
	private void fillAutoCache() {
		AppConfig.netPoiCache = getSharedPreferences(PREF_NETPOI, 0);

		pref_statu = AppConfig.preferences.getInt(PREF_NETPOI, 0);
		size = AppConfig.netPoiCache.getAll().size();
		// onSearch writes keys "0", "1", ... so keys 0..size-1 cover the stored entries. Each
		// entry is inserted at index 0, so higher keys come first: keys 0, 1, 2 holding a, b, c
		// give the list c, b, a.
		for (int i = 0; i < size; i++) {
			String text = (String) AppConfig.netPoiCache.getAll().get(
					String.valueOf(i));
			autoCache.add(0, text);
		}

		adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, autoCache);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 标题栏
		title = (GDTitleEx) findViewById(R.id.title_netpoi);
		title.setText(R.string.title_netpoi);

		mAdapter = new POIExpandableListAdapter();
		mAdapter.setActivityName(this.getClass().getName());
		mAdapter.setContext(this);

		mAdapter.setPoiArray(SearchManager.getInstance().getPois());

		lView = (GDPageableListView) findViewById(R.id.list_netpoi);

		lView.setDataLoaderHandler(mHandler);
		lView.setAdapter(mAdapter);
		lView.setFastScrollEnabled(true);

		// 选中当前选中位置
		int totalSize = mAdapter.getGroupCount();
		// Restores the row selected earlier, clamped to the last group: with 5 groups, a saved
		// index of 7 selects group 4.
		ItemPosition = SearchManager.getInstance().getSelectedIndex();
		lView.setSelection(ItemPosition >= totalSize ? totalSize - 1
				: ItemPosition);

		mHandler.registerObserver(lView);

		totalNum = title.getLeftView();
		totalNum.setVisibility(View.VISIBLE);
		totalNum.setBackgroundDrawable(new BitmapDrawable(Tool.loadImage(this,
				R.drawable.search_num)));

		if (SearchManager.getInstance().getPois() != null) {

			int showNum = SearchManager.getInstance().getPois().length;

			int max = 0;
			max = mHandler.getMaxItems();

			// The counter shows loaded/total. A total of 0, or one below the loaded count, falls
			// back to the loaded count: 10 loaded with a total of 37 shows 10/37, and with a total
			// of 0 shows 10/10.
			if (max == 0 || max < showNum) {
				totalNum.setText(showNum + "/" + showNum);
			} else {
				totalNum.setText(showNum + "/" + max);
			}
		} else {
			totalNum.setText("0/0");
		}

		btnSearch = (ImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setBackgroundResource(R.drawable.search_button);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onSearch();
			}
		});

		btnCity = (ImageButton) findViewById(R.id.btn_query_city);
		btnCity.setBackgroundResource(R.drawable.cityselect_button);
		btnCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showAdmin();
			}
		});

		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);

		actv.setAdapter(adapter);
		actv.setHint(R.string.hint_netpoi);
		actv.setText(strActv);
		actv.setFocusable(true);
		actv.requestFocus();
		// 3 is EditorInfo.IME_ACTION_SEARCH, the action that the editor listener below turns into
		// a click on the search button.
		actv.setImeOptions(3);
		actv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actv.showDropDown();
			}
		});

		actv.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 是查询时处理,即是按回车键,则查询
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Going through the button keeps the keyboard search key and the button on the
					// same onSearch path.
					btnSearch.performClick();
					return true;
				}
				return false;
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);

		textArea = (TextView) findViewById(R.id.text_netpoi_city);
		strarea = Tool.getString(this, R.string.text_defaultarea);
		admincode = SearchManager.getInstance().getSearchArea();
		// The admin code comes from SearchManager's chosen area. A value of 0 or below keeps the
		// default area label, and onSearch then refuses to search.
		if (admincode > 0) {
			strarea = PoiController.getFullName(admincode, 1);
		} else {
			App.getApp().showToast(R.string.text_nomapdata);
		}
		mTelArea = String.valueOf(admincode);

		textArea.setText(strarea);
	}

	/*---------------------------------- 事件处理 -------------------------------------*/
	/**
	 * 是否是重新输入
	 * 
	 * @param input
	 * @return
	 */
	private boolean isTextReinput(String input) {
		// Case-insensitive linear scan, so "Cafe" and "cafe" count as the same keyword and only
		// the first one is stored.
		boolean issame = false;

		if (autoCache != null) {
			int size = autoCache.size();
			for (int i = 0; i < size; i++) {
				if (((String) autoCache.get(i)).equalsIgnoreCase(input)) {
					issame = true;
					break;
				}
			}
		}

		return issame;
	}

	/**
	 * 查询
	 */
	final void onSearch() {
		// 先判断是否有选择城市
		if (admincode <= 0) {
			App.getApp().showToast(R.string.text_nomapdata);
			return;
		}

		// Blocks a second search while the handler is still loading a page.
		if (mHandler.isLoading()) {
			App.getApp().showToast(R.string.text_netdownloading);
			return;
		}

		String inputName = actv.getText().toString();

		if (null == inputName || inputName.length() == 0) {
			App.getApp().showToast(R.string.hint_netpoi);
			return;
		}

		// 保存输入关键字信息
		if (!inputName.equalsIgnoreCase("") && !isTextReinput(inputName)) {
			// Keys 0..51 are written in turn. The index resets only after it has passed 50: slot
			// 51 is written, the index becomes 52, and the next save goes to 0.
			if (pref_statu > 50) {
				pref_statu = 0;
			}
			// Once the ring has wrapped, this overwrites the oldest stored keyword; the in-memory
			// list still keeps every keyword typed this session.
			AppConfig.netPoiCache.edit().putString(String.valueOf(pref_statu),
					inputName).commit();
			pref_statu++;
			AppConfig.preferences.edit().putInt(PREF_NETPOI, pref_statu).commit();
			autoCache.add(0, inputName);
			// A new adapter is set so the dropdown picks up the inserted keyword.
			adapter = new ArrayAdapter(this,
					android.R.layout.simple_dropdown_item_1line, autoCache);
			actv.setAdapter(adapter);
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);

		// Order matters. The new key and city are set, and old results are cleared from the
		// handler, the adapter and SearchManager, before the list starts the search, so stale POIs
		// are not left shown under the new query.
		mHandler.setSearchParm(inputName, mTelArea, 0);
		mAdapter.setPoiArray(null);
		SearchManager.getInstance().setPois((POI[]) null);
		mAdapter.notifyDataSetChanged();
		mHandler.removeAll();
		lView.startSearch();
	}

	/**
	 * 显示城市选择窗口
	 */
	final void showAdmin() {
		startActivityForResult(new Intent(this, CitySelect.class), REQUEST_CODE);
	}

	/**
	 * 加载完网络数据之后调用
	 * 
	 */
	@Override
	public void dataLoaded(java.util.ArrayList data, boolean result, String msg) {
		// data is the handler's list accumulated across pages, so the array replaces
		// SearchManager's POIs rather than extending them.
		if (data != null && data.size() > 0) {
			SearchManager.getInstance().setPois(
					(POI[]) data.toArray(new POI[data.size()]));
		} else {
			SearchManager.getInstance().setPois((POI[]) null);
		}

		int max = mHandler.getMaxItems();
		int cur = mHandler.getCurItems();
		// Example: if the server reported no total but 10 POIs are loaded, the counter shows
		// 10/10. If nothing is loaded and the reply succeeded, it shows 0/0 plus the no-data toast
		// and returns before the adapter refresh.
		if (max == 0 && cur > 0) {
			max = cur;
		}
		totalNum.setText(cur + "/" + max);
		if (max == 0 && result == true) {
			App.getApp().showToast(R.string.toast_nodata);
			return;
		}
		mAdapter.setPoiArray(SearchManager.getInstance().getPois());
		mAdapter.notifyDataSetChanged();
	}

	// -------调用另一个Activity，并获取返回值---------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The chosen city is read back from SearchManager rather than from the result
				// intent.
				admincode = SearchManager.getInstance().getSearchArea();
				mTelArea = String.valueOf(admincode);

				strarea = PoiController.getFullName(admincode, 1);
				textArea.setText(strarea);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Detach from the handler and HTTPService, then save the handler and typed text for
			// the restore path in onCreate.
			mHandler.removeObserver(lView);
			mHandler.removeObserver(this);

			HTTPService.getService().unregisterListener(mHandler);
			Bundle currentBundle = new Bundle();
			currentBundle.putSerializable("mHandler", mHandler);
			strActv = actv.getText().toString();
			currentBundle.putString("strActv", strActv);
			SearchManager.getInstance().setCurrentBundle(currentBundle);
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && !mIsAlreadyExit) {
			mIsAlreadyExit = true;
			try {
				// 从返回栈中取出上一个页面的类名
				String classname = (String) HistoryStack.getObject()
						.getBackActivityName();
				// Starts the page named by HistoryStack, then finishes this one whether or not a
				// name or class was found.
				if (classname != null && classname.length() != 0) {
					Intent it = new Intent(this, Class.forName(classname));
					startActivity(it);
				} else {
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ImageButton btnCity;// 选择城市
}
