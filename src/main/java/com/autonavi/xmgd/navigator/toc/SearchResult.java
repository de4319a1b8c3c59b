/*
 * Shows the POI list that SearchManager holds, through the adapter SearchManager hands over, with
 * a total-count line above it. onCreate takes the shared adapter and POIs, wires the title and
 * list listeners, and scrolls to SearchManager's selected index; refreshList must run again
 * whenever SearchManager's POIs change. A delete stores its position in index and then asks
 * through a dialog. An upload builds a NetFavorite request, shows its progress dialog and starts
 * it; every listener callback then ends in finishRequest.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDExpandableListAdapter;
import com.autonavi.xmgd.controls.GDTitle;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.networkapp.NetFavorite;
import com.meltadex.mek.POI;

import java.util.ArrayList;

/**
 * 结果列表: 收藏夹、历史目的地、联系人或搜索结果, 由 SearchManager 中的适配器和POI给出.
 */
public final class SearchResult extends GDActivity implements NetFavorite.IResultListener {

	/** 上传收藏、上传历史的进度框, 删除确认框 */
	private static final int DIALOG_UPLOAD_FAVORITE = 0;
	private static final int DIALOG_UPLOAD_HISTORY = 1;
	private static final int DIALOG_DELETE = 2;
	private static final int DIALOG_DELETE_ALL = 3;

	/**
	 * Comes from SearchManager in onCreate and is shared with whoever set it there, so the POIs
	 * and context set below replace what an earlier screen left on it.
	 */
	GDExpandableListAdapter adapter;
	/** 适配器的类名, 决定删除哪一种记录 */
	String adapterName = "";
	/** 要删除的记录 */
	int index;
	/**
	 * Seeded from SearchManager's selected index and used as the list's first selection.
	 */
	int firstVisible;
	ExpandableListView listView;
	View listPanel;
	View resultPanel;
	/** 1 结果面板, 2 列表 */
	int viewMode = 2;
	/**
	 * The request in flight, kept so finishRequest can clear its listener; each upload replaces it
	 * with a new one.
	 */
	NetFavorite request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_history_screen);
		// The simple class name is taken right away because onCreateOptionsMenu compares it by
		// exact text, so a renamed or subclassed adapter gets no clear-all item.
		adapter = SearchManager.getInstance().getAdapter();
		adapterName = adapter.getClass().getSimpleName();
		adapter.setPoiArray(SearchManager.getInstance().getPois());
		adapter.setContext(this);

		GDTitle title = (GDTitle) findViewById(R.id.title_search);
		// A title id of 0 means the adapter has none, and the layout's own title stays.
		if (adapter.getTitleNameId() != 0) {
			title.setText(adapter.getTitleNameId());
		}
		title.getSortNameView().setOnClickListener(new ShowListClickListener(this));
		title.getSortDisView().setOnClickListener(new HideListClickListener(this));

		listPanel = findViewById(R.id.searchresult_listactivity);
		resultPanel = findViewById(R.id.SearchPanel);
		listView = (ExpandableListView) findViewById(R.id.list_history);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new DetailGroupClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		firstVisible = SearchManager.getInstance().getSelectedIndex();
		listView.setSelection(firstVisible);
		// setPoiArray above only fills the adapter, and the count line in resultPanel is written
		// only by refreshList, so this call is needed even on first show.
		refreshList();
	}

	/** 按 SearchManager 中的POI刷新列表 */
	public final void refreshList() {
		// A null array counts as 0, so the line reads text_numtotal + "0" + text_numunit; 12 POIs
		// give text_numtotal + "12" + text_numunit.
		POI[] pois = SearchManager.getInstance().getPois();
		adapter.setPoiArray(pois);
		adapter.notifyDataSetChanged();
		((TextView) resultPanel).setText(getString(R.string.text_numtotal)
				+ (pois == null ? 0 : pois.length) + getString(R.string.text_numunit));
	}

	/** 记录已删除: 收起它的操作按钮 */
	public final void removeItem(int position) {
		// Only positions still inside the adapter are collapsed, since the record may already be
		// gone from it.
		if (position < adapter.getGroupCount()) {
			listView.collapseGroup(position);
		}
	}

	public final void deleteFavorite(int position) {
		// The dialog's OK listener reads index, so the position from the last call before the
		// dialog is answered is the one deleted; deleteHistoryItem works the same way.
		index = position;
		showDialog(DIALOG_DELETE);
	}

	public final void deleteHistoryItem(int position) {
		index = position;
		showDialog(DIALOG_DELETE);
	}

	public final void uploadFavorite(POI poi) {
		upload(NetFavorite.TYPE_FAVORITE, 8002, poi, DIALOG_UPLOAD_FAVORITE);
	}

	public final void uploadPoi(POI poi) {
		upload(NetFavorite.TYPE_HISTORY, 8001, poi, DIALOG_UPLOAD_HISTORY);
	}

	/**
	 * The listener is attached and the dialog shown before upload starts, so a callback that comes
	 * at any time after the start finds both in place.
	 */
	private void upload(int type, int listenerId, POI poi, int dialog) {
		request = new NetFavorite(type, listenerId);
		request.setListener(this);
		showDialog(dialog);
		request.upload(poi, NetFavorite.ACTION_ADD);
	}

	/**
	 * Result, finish, failure, exception and timeout all come here, so both upload kinds share one
	 * cleanup and the progress dialog never outlives the request's first callback.
	 */
	private void finishRequest() {
		removeDialog(DIALOG_UPLOAD_FAVORITE);
		removeDialog(DIALOG_UPLOAD_HISTORY);
		if (request != null) {
			request.setListener(null);
		}
	}

	/** 收藏夹和历史目的地的列表可以全部删除, 先询问 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the favourite and history adapters get the clear item; other lists return true with
		// an empty menu.
		if (adapterName.contentEquals("FavoriteExpandableListAdapter")
				|| adapterName.contentEquals("HistoryExpandableListAdapter")) {
			menu.add(0, 0, 0, R.string.menu_clear).setIcon(R.drawable.menu_icon_clear);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection opens the clear-all question; the clear item, id 0, is the only item
		// ever added.
		showDialog(DIALOG_DELETE_ALL);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds each id once and then reuses it until removeDialog; finishRequest
		// removes the upload dialogs so each upload gets a fresh one, while the two delete dialogs
		// are kept and reused.
		if (id == DIALOG_DELETE_ALL) {
			return new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_clearpoi)
					.setPositiveButton(R.string.alert_dialog_ok, new DeleteAllClickListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new EmptyDialogClickListener2(this))
					.create();
		}
		if (id == DIALOG_DELETE) {
			return new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_deletepoi)
					.setPositiveButton(R.string.alert_dialog_ok, new DeleteItemClickListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new NoOpDialogClickListener2(this))
					.create();
		}
		// Any id other than the two delete ones gets the progress dialog; the favourite upload
		// cancels through CancelRequestClickListener, the history upload through
		// CancelDialogClickListener.
		return progressDialog(this, R.string.dialog_message_uploading, id == DIALOG_UPLOAD_FAVORITE
				? new CancelRequestClickListener(this) : new CancelDialogClickListener(this));
	}

	/** 网络请求的进度框, 带取消按钮 */
	public static Dialog progressDialog(Activity activity, int message, View.OnClickListener cancel) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_dlg);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		View button = dialog.findViewById(R.id.button_cancel);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(cancel);
		// Not cancelable, so Back leaves it open; only its cancel button or finishRequest closes
		// it.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onResult(ArrayList result, int type) {
		// The result list is not read; a result simply ends the request like the other callbacks.
		finishRequest();
	}

	@Override
	public void onUploadFinish() {
		finishRequest();
		App.getApp().showToast(R.string.toast_uploadsuccess);
	}

	@Override
	public void onFailure(String error) {
		finishRequest();
		App.getApp().showToast(getString(R.string.toast_uploadfail) + error);
	}

	@Override
	public void onException(String error) {
		// An exception reaches the user exactly as a failure does, with the same toast text.
		onFailure(error);
	}

	@Override
	public void onTimeOut() {
		finishRequest();
		App.getApp().showToast(R.string.update_timeout);
	}
}
