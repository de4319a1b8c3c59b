/*
 * Builds three list pages through MyNavigateBuilder, fills them from SearchManager and
 * ASEUserPoiExManage, and runs network upload and download through NetFavorite and NetDsp, with
 * this activity as their listener. Menu actions choose the service by the current page: 0 for
 * favourites, 1 for history, and anything else for the dsp list. Each request shows a progress
 * dialog, and every callback ends in finishRequest. A successful download is stored first, and
 * then loadLists rereads all three lists.
 */
package com.autonavi.xmgd.mynavigate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.FavoriteExpandableListAdapter;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDDspExpandableListAdapter;
import com.autonavi.xmgd.controls.HistoryExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.PoiStore;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.SearchResult;
import com.autonavi.xmgd.networkapp.NetDsp;
import com.autonavi.xmgd.networkapp.NetFavorite;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * 我的导航: 收藏夹、历史目的地、电子眼三页 (MyNavigateBuilder), 回家、去公司; 点击一条设为目的地.
 * 菜单对当前页: 全部删除、一键上传、下载. Map 的菜单启动本界面.
 */
public class MyNavigate extends GDActivity implements NetFavorite.IResultListener, NetDsp.IResultListener {

	/** 上传、下载的进度框, 全部删除的确认框 */
	private static final int DIALOG_UPLOAD = 0;
	private static final int DIALOG_DOWNLOAD = 1;
	private static final int DIALOG_DELETE_ALL = 2;
	/**
	 * Bundle key under which the current page index is saved.
	 */
	private static final String KEY_SCREEN = "screen";

	MyNavigateBuilder builder;
	NetFavorite favoriteSearch;
	NetFavorite historySearch;
	NetDsp dspSearch;
	FavoriteExpandableListAdapter favoriteList;
	HistoryExpandableListAdapter historyList;
	GDDspExpandableListAdapter dspList;
	/** 收藏夹、历史目的地的POI */
	POI[] poiGroups;
	POI[] secondPoiGroups;
	/** 布局完成后要转到的页, -1 为不转 */
	int pendingScreen = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The builder must exist before addPage and the refresh methods, which all call it.
		builder = new MyNavigateBuilderAdapter(this, this);
		setContentView(builder.getView());

		// The home and company buttons sit in a header that only the favourites page gets.
		View header = View.inflate(this, R.layout.mynavigate_favorite_header, null);
		View home = header.findViewById(R.id.mynavigate_favorite_gohome);
		home.setOnClickListener(new GoHomeClickListener(this));
		home.setOnLongClickListener(new GoHomeLongClickListener(this));
		View company = header.findViewById(R.id.mynavigate_favorite_gocompany);
		company.setOnClickListener(new GoCompanyClickListener(this));
		company.setOnLongClickListener(new GoCompanyLongClickListener(this));

		// Each adapter needs its context before addPage binds it and loadLists fills it.
		favoriteList = new FavoriteExpandableListAdapter();
		favoriteList.setContext(this);
		historyList = new HistoryExpandableListAdapter();
		historyList.setContext(this);
		dspList = new GDDspExpandableListAdapter();
		dspList.setContext(this);
		// Page indices 0, 1 and 2 are the values onOptionsItemSelected compares against
		// getCurrentScreen.
		addPage(0, R.layout.mynavigate_favorite, R.id.mynavigate_favorite_list, header, favoriteList,
				new PoiGroupClickListener(this));
		addPage(1, R.layout.mynavigate_history, R.id.mynavigate_history_list, null, historyList,
				new SecondPoiGroupClickListener(this));
		addPage(2, R.layout.mynavigate_dsp, R.id.mynavigate_dsp_list, null, dspList,
				new AsePoiGroupClickListener(this));

		favoriteSearch = new NetFavorite(NetFavorite.TYPE_FAVORITE, 8002);
		historySearch = new NetFavorite(NetFavorite.TYPE_HISTORY, 8001);
		dspSearch = new NetDsp(8003);
		// All three searches report to this activity; onResult is told apart by its signature and
		// the type argument.
		favoriteSearch.setListener(this);
		historySearch.setListener(this);
		dspSearch.setListener(this);
		loadLists();

		// A fresh start goes to page 0; a restore uses the saved page, or -1 when the bundle lacks
		// the key.
		pendingScreen = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_SCREEN, -1);
		builder.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ScreenRestoreLayoutListener(this));
	}

	/**
	 * The header is added before setAdapter, because older Android list views refuse a header
	 * added after the adapter.
	 */
	private void addPage(int index, int layout, int listId, View header,
			ExpandableListAdapter adapter, ExpandableListView.OnGroupClickListener listener) {
		View page = View.inflate(this, layout, null);
		ExpandableListView list = (ExpandableListView) page.findViewById(listId);
		if (header != null) {
			list.addHeaderView(header);
		}
		list.setAdapter(adapter);
		list.setOnGroupClickListener(listener);
		builder.addScreen(index, page);
	}

	/** 读入三个列表 */
	private void loadLists() {
		// getPois is read right after each load call, so each list takes the result of the load
		// just before it.
		SearchManager manager = SearchManager.getInstance();
		manager.loadFavorites();
		refreshFavoriteList(manager.getPois());
		manager.loadHistory();
		refreshHistoryList(manager.getPois());
		refreshDspList(ASEUserPoiExManage.getManage().getList());
	}

	/**
	 * The array is also kept for upload; a null array counts as 0 entries.
	 */
	final void refreshFavoriteList(POI[] pois) {
		poiGroups = pois;
		favoriteList.setPoiArray(pois);
		favoriteList.notifyDataSetChanged();
		builder.setFavoriteCount(pois == null ? 0 : pois.length);
	}

	final void refreshHistoryList(POI[] pois) {
		secondPoiGroups = pois;
		historyList.setPoiArray(pois);
		historyList.notifyDataSetChanged();
		builder.setHistoryCount(pois == null ? 0 : pois.length);
	}

	final void refreshDspList(ArrayList list) {
		dspList.setASEUserPoiArray(list);
		dspList.notifyDataSetChanged();
		builder.setDspCount(list == null ? 0 : list.size());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a restart reopens the same page.
		outState.putInt(KEY_SCREEN, builder.getCurrentScreen());
	}

	@Override
	public void onDestroy() {
		// Detaches this activity from all three searches before it goes away.
		favoriteSearch.setListener(null);
		historySearch.setListener(null);
		dspSearch.setListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each row is {title resource, icon resource}, and the item id is the row index, which
		// onOptionsItemSelected reads as 0 to delete all, 1 to upload, and anything else to
		// download.
		int[][] items = favoriteList.getMenuArray();
		for (int i = 0; i < items.length; i++) {
			menu.add(0, i, i, items[i][0]).setIcon(items[i][1]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int screen = builder.getCurrentScreen();
		if (item.getItemId() == 0) {
			// Only asks for confirmation; the deletion itself happens in DeleteAllPoiListener.
			showDialog(DIALOG_DELETE_ALL);
		} else if (item.getItemId() == 1) {
			// The progress dialog is shown before the request starts, so a fast callback still
			// finds it to remove.
			showDialog(DIALOG_UPLOAD);
			if (screen == 0) {
				favoriteSearch.upload(poiGroups, NetFavorite.ACTION_ADD);
			} else if (screen == 1) {
				historySearch.upload(secondPoiGroups, NetFavorite.ACTION_ADD);
			} else {
				// The dsp list is copied into an ASEUSERPOIEx array; a null list is passed on as
				// null.
				ArrayList list = ASEUserPoiExManage.getManage().getList();
				dspSearch.upload(list == null ? null
						: (ASEUSERPOIEx[]) list.toArray(new ASEUSERPOIEx[list.size()]), NetDsp.ACTION_ADD);
			}
		} else {
			showDialog(DIALOG_DOWNLOAD);
			if (screen == 0) {
				favoriteSearch.download();
			} else if (screen == 1) {
				historySearch.download();
			} else {
				dspSearch.download();
			}
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_DELETE_ALL gets an alert; any other id gets a progress dialog whose cancel
		// listener depends on whether the id is DIALOG_UPLOAD.
		if (id == DIALOG_DELETE_ALL) {
			return new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_clearpoi)
					.setPositiveButton(R.string.alert_dialog_ok, new DeleteAllPoiListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new NoOpDialogListener(this))
					.create();
		}
		return id == DIALOG_UPLOAD
				? SearchResult.progressDialog(this, R.string.dialog_message_uploading, new CancelRequestDialog0Listener(this))
				: SearchResult.progressDialog(this, R.string.dialog_message_downloading, new CancelRequestDialog1Listener(this));
	}

	/** 请求结束: 关闭进度框, 提示结果 */
	private void finishRequest(String message) {
		// The callbacks don't say which request ended, so both dialogs are removed. Using
		// removeDialog rather than dismiss means the next showDialog builds them anew.
		removeDialog(DIALOG_UPLOAD);
		removeDialog(DIALOG_DOWNLOAD);
		App.getApp().showToast(message);
	}

	/** 下载的收藏夹或历史目的地: 存入后重读 */
	@Override
	public void onResult(ArrayList result, int type) {
		// Downloaded favourites are added; any other type is saved as history.
		if (type == NetFavorite.TYPE_FAVORITE) {
			new PoiStore().addFavorites(result);
		} else {
			new PoiStore().saveHistory(result);
		}
		// Rereading puts the stored data on the pages and updates the counts.
		loadLists();
		finishRequest(getString(R.string.toast_downloadsuccess));
	}

	/** 下载的电子眼 */
	@Override
	public void onResult(ArrayList result) {
		ASEUserPoiExManage.getManage().addASEUserPoi(result);
		loadLists();
		finishRequest(getString(R.string.toast_downloadsuccess));
	}

	@Override
	public void onUploadFinish() {
		finishRequest(getString(R.string.toast_uploadsuccess));
	}

	@Override
	public void onFailure(String error) {
		// The error text is appended to the message.
		finishRequest(getString(R.string.toast_downloadfail) + error);
	}

	@Override
	public void onException(String error) {
		// An exception is reported exactly like a failure.
		onFailure(error);
	}

	@Override
	public void onTimeOut() {
		finishRequest(getString(R.string.update_timeout));
	}
}
