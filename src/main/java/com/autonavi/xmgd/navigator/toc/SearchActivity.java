/*
 * The search start page. Its search box sends a typed keyword, with the chosen type 0 to 3, to
 * SearchResultActivity. Its grid sends an around-search class there instead. Its list opens one of
 * the search screens in SCREENS. Both kinds of search go through showResults, which adds the
 * search area and stores the bundle in SearchManager before switching screens. Choosing a city
 * goes through CitySelect with request code 1, and the area label is refreshed on return.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.AroundClassGridViewAdapter;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.ui.optional.widget.SearchBox;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.NetAroundActivity;
import com.autonavi.xmgd.networkapp.NetPoiActivity;
import com.meltadex.mek.CLASSINFO;

import java.util.ArrayList;

/**
 * 搜索首页, 由地图的搜索菜单打开: 搜索框按所选类型(关键字/门址/路口/网络)和城市把搜索条件
 * (setCityBundle) 交给 SearchResultActivity; 周边网格在地图中心周边搜索所点的大类;
 * 列表打开各个搜索界面.
 */
public final class SearchActivity extends GDActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/** 列表中的搜索界面及其名称 */
	static final Class[] SCREENS = { GeneralSearch.class, KeyWord.class, Spell.class,
			Address.class, Cross.class, AroundMainClass.class, SearchAndResult.class, SearchPoi.class,
			NetPoiActivity.class, NetAroundActivity.class };
	/**
	 * Matches SCREENS index for index. List positions index SCREENS, so the two arrays must keep
	 * the same length and order.
	 */
	private static final int[] SCREEN_NAMES = { R.string.title_name_generalsearch,
			R.string.title_name_keyword, R.string.title_name_spell, R.string.title_name_address,
			R.string.title_name_cross, R.string.title_name_around, R.string.title_name_compositesearch,
			R.string.title_name_searchpoi, R.string.title_netpoi, R.string.title_netaround };
	/** 搜索类型 0-3 的输入提示 */
	private static final int[] HINTS = { R.string.hint_generalsearch, R.string.hint_dooraddress,
			R.string.hint_cross, R.string.hint_netpoi };

	SearchBox searchBox;
	GridView aroundGrid;
	ListView screenList;
	private TextView areaView;
	AutoCompleteTextView keywordEdit;
	/** 0 关键字, 1 门址, 2 路口, 3 网络 */
	int searchType = 0;
	/** 周边大类, AroundItemInfo */
	ArrayList aroundClasses = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (App.instance == null) {
			// Without App.instance, onCreate returns before any view is set, so every view field
			// stays null.
			return;
		}
		setContentView(R.layout.searchactivity);

		searchBox = (SearchBox) findViewById(R.id.SearchPanel);
		areaView = (TextView) searchBox.findViewById(android.R.id.text1);
		areaView.setOnClickListener(this);
		showArea();
		searchBox.findViewById(android.R.id.text2).setVisibility(View.GONE);
		keywordEdit = (AutoCompleteTextView) searchBox.findViewById(android.R.id.edit);
		searchBox.getSearchButton().setOnClickListener(this);
		RadioGroup types = (RadioGroup) searchBox.findViewById(android.R.id.toggle);
		types.setOnCheckedChangeListener(this);
		types.check(R.id.four_toggle_1);

		CLASSINFO[] mainClasses = SearchManager.getInstance().getMainClasses();
		// A null class array adds no engine classes, and the grid can then hold only plugins.
		for (int i = 0; mainClasses != null && i < mainClasses.length; i++) {
			AroundItemInfo info = new AroundItemInfo();
			info.type = mainClasses[i].nType;
			info.name = Tool.getString(mainClasses[i].szName);
			aroundClasses.add(info);
		}
		// 定制的周边插件各占一格, 由插件自己查找
		for (Object loaded : SearchManager.getInstance().getPlugins()) {
			AroundItemInfo info = new AroundItemInfo();
			// Each plugin becomes its own grid cell, enabled. Its title, fetched with null, and
			// its icon come from the plugin.
			info.plugin = (ICustomizedAroundPlugin) ((PluginAndLock) loaded).mPlugin.getPlugin();
			info.enabled = true;
			info.name = info.plugin.getTitle(null);
			info.icon = info.plugin.getIcon();
			aroundClasses.add(info);
		}
		aroundGrid = (GridView) findViewById(R.id.grid_searchactivity);
		aroundGrid.setAdapter(new AroundClassGridViewAdapter(this, aroundClasses));
		aroundGrid.setOnItemClickListener(this);

		// The names are built in SCREEN_NAMES order, so row i opens SCREENS[i].
		String[] names = new String[SCREEN_NAMES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = getString(SCREEN_NAMES[i]);
		}
		screenList = (ListView) findViewById(R.id.list_searchactivity);
		screenList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		screenList.setOnItemClickListener(this);
	}

	/** 已选城市, 没有时为默认区域 */
	private void showArea() {
		int area = SearchManager.getInstance().getSearchArea();
		// Any area above 0 shows the full name from PoiController. A value of 0 or below shows the
		// default area text.
		areaView.setText(area > 0 ? PoiController.getFullName(area, 1) : getString(R.string.text_defaultarea));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Toggle ids other than 2 to 4 map to 0. Toggle 3, for example, gives 2 and the crossing
		// hint.
		searchType = checkedId == R.id.four_toggle_2 ? 1
				: checkedId == R.id.four_toggle_3 ? 2 : checkedId == R.id.four_toggle_4 ? 3 : 0;
		keywordEdit.setHint(HINTS[searchType]);
	}

	@Override
	public void onClick(View v) {
		if (v == areaView) {
			// Request code 1 is the value that onActivityResult checks.
			startActivityForResult(new Intent(this, CitySelect.class), 1);
			return;
		}
		// Newlines are stripped first. If nothing is left, the current type's hint is shown as a
		// toast and no search runs.
		String keyword = keywordEdit.getText().toString().replaceAll("\n", "");
		if (keyword.length() == 0) {
			App.getApp().showToast(HINTS[searchType]);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("mSearchType", searchType);
		bundle.putString("mKeyWord", keyword);
		showResults(bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == aroundGrid) {
			Bundle bundle = new Bundle();
			// An around search carries the whole AroundItemInfo instead of a keyword.
			bundle.putBoolean("mIsAroundSearch", true);
			bundle.putSerializable("mAroundClassInfo", (AroundItemInfo) aroundClasses.get(position));
			showResults(bundle);
		} else {
			// The screen's name is pushed before it starts, so goBack can find it later.
			HistoryStack.getObject().push(SCREENS[position].getName());
			// 网络搜索界面重新开始, 不从保存的状态恢复
			NetPoiActivity.status = 0;
			NetAroundActivity.status = 0;
			startActivity(new Intent(this, SCREENS[position]));
			finish();
		}
	}

	/** 以搜索条件打开结果界面, 它在首次进入时搜索 */
	private void showResults(Bundle bundle) {
		// Every search bundle gets the current area. The detail bundle is cleared, so no detail
		// from an earlier search is left in SearchManager.
		bundle.putInt("mAdmincode", SearchManager.getInstance().getSearchArea());
		SearchManager.getInstance().setCityBundle(bundle);
		SearchManager.getInstance().setDetailBundle(null);
		HistoryStack.getObject().push(SearchResultActivity.class.getName());
		startActivity(new Intent(this, SearchResultActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The area label is redrawn only after CitySelect returns RESULT_OK.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showArea();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FavoriteEdit.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
