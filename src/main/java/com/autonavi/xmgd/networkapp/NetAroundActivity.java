/*
 * Runs the nearby network place search: the user types a keyword, picks a distance and searches
 * around the current map centre, and results come back through dataLoaded into SearchManager and
 * the expandable list adapter. onCreate either builds a new loader handler (when status is 0) or
 * restores the handler, the distance choice and the typed text from the Bundle that onDestroy
 * stored in SearchManager. Searched keywords are kept in SharedPreferences and offered as
 * drop-down suggestions. Tapping a result stores it in SearchManager and opens PoiDetail; Back
 * opens the activity named by HistoryStack; both paths finish this activity.
 */
package com.autonavi.xmgd.networkapp;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.PoiDetail;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.HashMap;

public class NetAroundActivity extends GDActivity implements
		IDataLoaderHandler.IDataLoadedCallback {

	private static final int ID_LISTENER = 1215;
	/**
	 * Static, so it is shared by every instance. onCreate sets it back to 1 after a fresh start,
	 * so a later creation takes the restore path unless the value is set to 0 again.
	 */
	public static int status = 1; // 0表示重新初始化, 非0表示从保存的Bundle恢复
	/**
	 * Number of cached keywords found in the preferences file by fillAutoCache.
	 */
	private int size;
	private ArrayAdapter adapter; // 附近搜缓存列表Adapter
	NetAroundDataLoaderHandler mHandler;
	// 距离选择按钮
	Button btnDis;
	AutoCompleteTextView actv;
	ImageButton btnSearch;
	/**
	 * Maps each distance label to the distance string sent with a search. onCreate fills it from
	 * the first four around_distance entries, before init reads it.
	 */
	HashMap map = new HashMap();
	int mSelDistanceItem; // 当前选中的下拉框距离选项
	String mSearchDistance; // 附近搜索距离
	String[] mDistanceItems; // 距离选项字符串数组
	GDPageableListView lView;
	POIExpandableListAdapter mAdapter;
	/**
	 * Saved selected index from SearchManager, used to scroll the list back to the last opened
	 * result.
	 */
	private int ItemPosition = 0;
	/**
	 * This name is used twice: as the SharedPreferences file holding keywords and as the key in
	 * AppConfig.preferences holding the next write index.
	 */
	private final String PREF_NETAROUND = "CACHE_NETAROUND"; // 缓存附近搜内容
	/**
	 * Key of the next keyword slot to write. Keys run from 0 to 50; once the value reaches 51, the
	 * next write goes back to slot 0.
	 */
	private int pref_statu; // SharedPreferences当前操作索引号
	/**
	 * Suggestion list with the newest entry first; it backs the drop-down adapter.
	 */
	ArrayList autoCache = new ArrayList(); // 附近搜缓存列表
	/**
	 * Stays 0 until init resolves the map centre; onSearch refuses to search while it is not
	 * positive.
	 */
	private int admincode = 0; // 行政编码
	private String strarea = "";
	private TextView textArea;
	private String strActv = "";

	private TextView totalNum;

	/**
	 * Makes Back handling run once, so repeated Back presses before finish() takes effect start no
	 * further back activities.
	 */
	private boolean mIsAlreadyExit = false;

	/**
	 * 读取附近搜缓存内容
	 */
	private void fillAutoCache() {
		// Loads every stored keyword into autoCache and builds the suggestion adapter; onCreate
		// must call it before init, which hands this adapter to the text box.
		AppConfig.cacheNetAroundPrefs = getSharedPreferences(
				PREF_NETAROUND, MODE_PRIVATE);
		pref_statu = AppConfig.preferences.getInt(PREF_NETAROUND, 0);
		size = AppConfig.cacheNetAroundPrefs.getAll().size();
		// Keys are read as "0".."size-1" and each is put at the front, so with keys 0, 1 and 2 the
		// list becomes [2, 1, 0].
		for (int i = 0; i < size; i++) {
			autoCache.add(0, (String) AppConfig.cacheNetAroundPrefs.getAll().get(
					String.valueOf(i)));
		}
		adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, autoCache);
	}

	private void init() {
		if (AppConfig.useActionBar) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
					| ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(R.string.title_netaround);
			actionBar
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.actionbar_background));
			if (AppConfig.sdkVersion >= 14) {
				actionBar.setSplitBackgroundDrawable(getResources()
						.getDrawable(R.drawable.actionbar_background));
			}
			// When the reported total is 0 or smaller than the loaded count, the loaded count is
			// shown twice. For example, 20 loaded with a total of 0 shows "(20/20)", and with a
			// total of 150 shows "(20/150)".
			if (SearchManager.getInstance().getPois() != null) {
				int curItems = SearchManager.getInstance().getPois().length;
				int maxItems = mHandler.getMaxItems();
				if (maxItems == 0 || maxItems < curItems) {
					actionBar.setSubtitle("(" + curItems + "/" + curItems + ")");
				} else {
					actionBar.setSubtitle("(" + curItems + "/" + maxItems + ")");
				}
			} else {
				actionBar.setSubtitle("(0/0)");
			}
		}
		GDTitleEx titleView = (GDTitleEx) findViewById(R.id.title_netpoi);
		titleView.setText(R.string.title_netaround);

		if (AppConfig.useActionBar) {
			titleView.setVisibility(View.GONE);
		}

		// 初始化地点列表adapter
		mAdapter = new POIExpandableListAdapter();
		mAdapter.setActivityName(this.getClass().getName());
		mAdapter.setContext(this);
		mAdapter.setPoiArray(SearchManager.getInstance().getPois());
		mAdapter.setIsExpandableChild(false);
		lView = (GDPageableListView) findViewById(R.id.list_netpoi);
		lView.setDataLoaderHandler(mHandler);
		lView.setAdapter(mAdapter);
		// 开启快速滚动条
		lView.setFastScrollEnabled(true);
		lView.setIsShowIndicatorBounds(false);
		int count = mAdapter.getGroupCount();
		ItemPosition = SearchManager.getInstance().getSelectedIndex();
		// Clamps the saved index to the last group. For example, 10 groups and a saved index of 12
		// select group 9.
		lView.setSelection(count <= ItemPosition ? count - 1 : ItemPosition);

		// 点击条目打开详情
		lView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 取消请求
				mHandler.cancelRequest();
				lView.removeFooterView(); // 移除底部提示条
				// The POI is taken from SearchManager's array by group position, so that array and
				// the adapter's array must match; dataLoaded and onSearch set both together.
				final POI poi = SearchManager.getInstance().getPois()[groupPosition];
				SearchManager.getInstance().setSelectedPoi(poi);
				SearchManager.getInstance().setSelectedIndex(groupPosition);
				Bundle data = new Bundle();
				data.putSerializable("poi", poi);
				data.putSerializable("IPoiOperator",
						mAdapter.getPoiOperatorList());
				// The selected POI and the adapter's operator list go onto SearchManager's bundle
				// stack for the detail screen.
				SearchManager.getInstance().pushBundle(data);

				Intent intent = new Intent();
				intent.setClass(NetAroundActivity.this, PoiDetail.class);
				// Pushing the detail class keeps HistoryStack in step with the screen being
				// opened, because onKeyDown navigates by HistoryStack's back name.
				HistoryStack.getObject().push(
						PoiDetail.class.getName());
				startActivity(intent);
				finish();
				return false;
			}
		});

		// 注册HttpObserver
		mHandler.registerObserver(lView);

		// The title's left view shows "loaded/total", using the same rule as the action bar
		// subtitle.
		totalNum = titleView.getLeftView();
		totalNum.setVisibility(View.VISIBLE);
		totalNum.setBackgroundDrawable(new BitmapDrawable(Tool.loadImage(this,
				R.drawable.search_num)));
		if (SearchManager.getInstance().getPois() != null) {
			int curItems = SearchManager.getInstance().getPois().length;
			int maxItems = mHandler.getMaxItems();
			if (maxItems == 0 || maxItems < curItems) {
				totalNum.setText(curItems + "/" + curItems);
			} else {
				totalNum.setText(curItems + "/" + maxItems);
			}
		} else {
			totalNum.setText("0/0");
		}

		// 查询按钮
		btnSearch = (ImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setBackgroundResource(R.drawable.search_button);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onSearch();
			}
		});

		// 初始化距离下拉框
		btnDis = (Button) findViewById(R.id.btn_query_dis);
		// Works only because onCreate has already filled map and set mSelDistanceItem, which may
		// come from the restored bundle.
		mSearchDistance = (String) map.get(mDistanceItems[mSelDistanceItem]);
		btnDis.setText(mDistanceItems[mSelDistanceItem]);
		btnDis.setGravity(Gravity.CENTER);
		btnDis.setBackgroundResource(R.drawable.button_distance);

		btnDis.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NetAroundActivity.this);
				builder.setTitle(R.string.dialog_title_netarounddistance);
				// The chosen index updates both the label and mSearchDistance, so the next
				// onSearch uses the new distance.
				builder.setSingleChoiceItems(mDistanceItems, mSelDistanceItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mSelDistanceItem = which;
								mSearchDistance = (String) map.get(mDistanceItems[which]);
								btnDis.setText(mDistanceItems[which]);
								dialog.dismiss();
							}
						});
				AlertDialog builder1 = builder.create();
				builder1.show();
			}
		});
		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);
		actv.setAdapter(adapter);
		actv.setHint(R.string.hint_netaround);
		// strActv holds the text restored from the previous instance, or "" on a fresh start.
		actv.setText(strActv);
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (autoCache != null && autoCache.size() != 0) {
					actv.showDropDown();
				}
			}
		});
		actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean eat = false;
				// The keyboard's Search key runs the same path as the search button, and the event
				// counts as handled only for that action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btnSearch.performClick();
					eat = true;
				}
				return eat;
			}
		});
		actv.setFocusable(true);
		actv.requestFocus();
		textArea = (TextView) findViewById(R.id.text_netpoi_city);
		GaoCoordinate mCenter = new GaoCoordinate(0, 0);
		MapObject.getObject().getMapCenter(mCenter);
		// The administrative code of the map centre decides whether search is allowed and which
		// area name is shown.
		admincode = new PoiController().getAdminCode(mCenter);
		strarea = Tool.getString(this, R.string.text_defaultarea);
		if (admincode > 0) {
			strarea = PoiController.getFullName(admincode, 1);
		} else {
			App.getApp().showToast(R.string.text_nomapdata);
		}
		textArea.setText(strarea); // 显示当前城市名
	}

	// 判断搜索文本是已经进行过搜索
	private boolean isTextReinput(String str) {
		if (autoCache != null) {
			int size = autoCache.size();
			for (int i = 0; i < size; i++) {
				if (((String) autoCache.get(i)).equalsIgnoreCase(str)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	// 搜索关键字
	final void onSearch() {
		if (admincode <= 0) { // 当前位置无地图数据时提示
			App.getApp().showToast(R.string.text_nomapdata);
			return;
		}
		if (mHandler.isLoading()) {
			App.getApp().showToast(R.string.text_netdownloading);
			return;
		}
		String strText = actv.getText().toString();
		if (strText == null || strText.length() == 0) {
			App.getApp().showToast(R.string.hint_netaround);
			return;
		}
		if (!strText.equalsIgnoreCase("")) {
			// 验证搜索文本是否重新输入
			if (!isTextReinput(strText)) {
				// 如果存储索引大于50，则索引归零。
				if (pref_statu > 50) {
					pref_statu = 0;
				}
				// 存储搜索文本
				AppConfig.cacheNetAroundPrefs.edit()
						.putString(String.valueOf(pref_statu), strText).commit();
				pref_statu++; // 存储索引加1
				AppConfig.preferences.edit()
						.putInt(PREF_NETAROUND, pref_statu).commit();
				// The adapter is rebuilt around the updated list so the new keyword appears at the
				// top of the suggestions.
				autoCache.add(0, strText);
				adapter = new ArrayAdapter(this,
						android.R.layout.simple_dropdown_item_1line, autoCache);
				actv.setAdapter(adapter);
			}
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(actv.getWindowToken(), 0);
		actv.dismissDropDown();
		GaoCoordinate coor = new GaoCoordinate(0, 0);
		MapObject.getObject().getMapCenter(coor);
		// Map coordinates are divided by 1e6 and sent as decimal strings.
		mSearchlLon = String.valueOf(coor.getLongitude() / 1e6f); // 地图中心经度
		mSearchlLat = String.valueOf(coor.getLatitude() / 1e6f); // 地图中心纬度
		mHandler.setSearchParm(actv.getText().toString(), mSearchDistance,
				mSearchlLon, mSearchlLat);

		// 清空上次搜索结果
		mAdapter.setPoiArray(null);
		SearchManager.getInstance().setPois((POI[]) null);
		mHandler.removeAll();

		// 启动查找
		lView.startSearch();
	}

	@Override
	public void dataLoaded(ArrayList list, boolean isFromCache, String data) {
		if (list != null && list.size() > 0) {
			SearchManager.getInstance().setPois((POI[]) list.toArray(new POI[list.size()]));
		} else {
			SearchManager.getInstance().setPois((POI[]) null);
		}
		int maxItems = mHandler.getMaxItems();
		int curItems = mHandler.getCurItems();
		// A total of 0 with items loaded shows the loaded count as the total. For example, 8 items
		// with a total of 0 shows "8/8".
		if (maxItems == 0 && curItems > 0)
			maxItems = curItems;
		if (AppConfig.useActionBar) {
			getActionBar().setSubtitle("(" + curItems + "/" + maxItems + ")");
		} else {
			totalNum.setText(curItems + "/" + maxItems);

		}
		// The total can still be 0 here only if no items were loaded; for a cached response the
		// toast is shown and the adapter is left unchanged.
		if ((maxItems == 0) && isFromCache) {
			App.getApp().showToast(R.string.toast_nodata);
		} else {
			mAdapter.setPoiArray(SearchManager.getInstance().getPois());
			mAdapter.notifyDataSetChanged();
		}
	}
	private String mSearchlLon;
	private String mSearchlLat;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView, so the activity stays without a layout or handler.
		if (App.instance == null) {
			return;
		}
		if (AppConfig.useActionBar) {
			// The theme is set before setContentView so the inflated layout uses it.
			this.setTheme(android.R.style.Theme_Holo);
		}
		this.setContentView(R.layout.net_around_query);
		mDistanceItems = this.getResources().getStringArray(
				R.array.around_distance);

		if (status == 0) {
			GDPageableListView.InitParam();
			mHandler = new NetAroundDataLoaderHandler(ID_LISTENER);
			mHandler.registerObserver(this);
			HTTPService.getService().registerListener(mHandler, ID_LISTENER);
			mSelDistanceItem = 0;
			status = 1; // 重置status
		} else {
			Bundle data = SearchManager.getInstance().getCurrentBundle();
			// Restores the handler object saved by onDestroy and registers it again under the same
			// listener id.
			mHandler = (NetAroundDataLoaderHandler) data.getSerializable("mHandler");
			mSelDistanceItem = data.getInt("mSelDistanceItem");
			mHandler.registerObserver(this);
			HTTPService.getService().registerListener(mHandler, ID_LISTENER);
			strActv = data.getString("strActv");
		}
		map.put(mDistanceItems[0], "1000");
		map.put(mDistanceItems[1], "5000");
		map.put(mDistanceItems[2], "10000");
		map.put(mDistanceItems[3], "2000000");

		// fillAutoCache must run before init, because init attaches the adapter it creates.
		fillAutoCache();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Observers are detached and the handler, distance index and typed text are stored in
		// SearchManager for the next onCreate's restore path. Any exception, for example from
		// views never created, is ignored.
		try {
			mHandler.removeObserver(lView);
			mHandler.removeObserver(this);
			HTTPService.getService().unregisterListener(mHandler);
			Bundle data = new Bundle();
			data.putSerializable("mHandler", mHandler);
			data.putSerializable("mSelDistanceItem", mSelDistanceItem);
			strActv = actv.getText().toString();
			data.putString("strActv", strActv);
			SearchManager.getInstance().setCurrentBundle(data);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Tool.LOG) {
			Tool.LOG_I("middleware",
					"[NetAroundActivity] onKeyDown");
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && !mIsAlreadyExit) {
			mIsAlreadyExit = true;
			// The listener is unregistered before leaving; an empty back name only shows a toast,
			// and the activity finishes either way.
			HTTPService.getService().unregisterListener(mHandler);
			Intent intent;
			try {
				String backActivityName = (String) HistoryStack.getObject()
						.getBackActivityName();
				if (backActivityName == null || backActivityName.length() == 0) {

					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
							.show();
				} else {
					intent = new Intent(this, Class.forName(backActivityName));
					startActivity(intent);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button sends a Back down and up pair, so it takes the same onKeyDown path as
			// the Back key.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
