/*
 * Builds six GDMenuItem entries, backed by a MenuAdapter, in a fixed order and shows them as a
 * list. A tap calls the item's onItemClick, and a long press calls its onItemLongClick. The list
 * position indexes items directly. The back key returns through the history stack by
 * FavoriteEdit.goBack.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

import java.util.ArrayList;

/**
 * 我的地点: 收藏夹、回家、去公司、联系人、历史目的地、电子眼. 点击执行菜单项(打开列表或把家/公司
 * 设为目的地), 长按显示其信息.
 */
public final class SearchPoi extends GDActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/** GDMenuItem */
	ArrayList items = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without App.instance, nothing is built and the screen stays empty.
		if (App.instance == null) {
			return;
		}
		setContentView(R.layout.simplelist_activity);
		findViewById(R.id.title_simplelist).setVisibility(View.GONE);

		// The order of these adds sets each item's list position, and both click handlers index
		// items by that position.
		items.add(new FavoriteMenuItem(this, getString(R.string.title_name_favorite)));
		items.add(new HomeMenuItem(this, getString(R.string.menu_gohome)));
		items.add(new CompanyMenuItem(this, getString(R.string.menu_gocompany)));
		items.add(new ContactMenuItem(this, getString(R.string.title_contact)));
		items.add(new HistoryMenuItem(this, getString(R.string.title_name_history)));
		items.add(new DspMenuItem(this, getString(R.string.title_name_dsp)));

		ListView listView = (ListView) findViewById(R.id.list_listactivity);
		// MenuAdapter is given this activity, which owns the items list.
		listView.setAdapter(new MenuAdapter(this, this));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((GDMenuItem) items.get(position)).onItemClick();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		((GDMenuItem) items.get(position)).onItemLongClick();
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the screen recorded on the history stack, and the key is consumed.
			FavoriteEdit.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
