/*
 * Lists the manager's user POIs in an expandable list and runs deletes, uploads and downloads
 * through numbered dialogs and one NetDsp request object. A menu or row action first shows a
 * dialog, either a confirmation or a progress box. A dialog listener or a NetDsp call then does
 * the work. NetDsp reports back through the IResultListener methods, and every one of them ends in
 * finishRequest, which drops the progress boxes and shows a toast. After the list changes,
 * refreshList redraws the rows and the count line. The listener is detached in onDestroy.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.ASEUSERPOIEx;
import com.autonavi.xmgd.controls.ASEUserPoiExManage;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDDspExpandableListAdapter;
import com.autonavi.xmgd.controls.GDTitle;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.networkapp.NetDsp;

import java.util.ArrayList;

/**
 * 电子眼管理: 用户自己的电子眼点列表, 删除一条或全部, 上传、下载, 点击一条看详情.
 */
public final class DspManage extends GDActivity implements NetDsp.IResultListener {

	/** 上传、下载的进度框, 删除一条、删除全部的确认框 */
	private static final int DIALOG_UPLOAD = 0;
	private static final int DIALOG_DOWNLOAD = 1;
	private static final int DIALOG_DELETE = 2;
	private static final int DIALOG_DELETE_ALL = 3;

	GDDspExpandableListAdapter poiAdapter;
	NetDsp requestHandler;
	ExpandableListView listView;
	/** 要删除的一条 */
	int selectedPosition;
	/**
	 * Seeded from SearchManager's selected index so the list reopens at that row.
	 */
	int firstVisiblePosition;
	private TextView countView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_history_screen);
		((GDTitle) findViewById(R.id.title_search)).setText(R.string.title_name_dsp);
		countView = (TextView) findViewById(R.id.SearchPanel);
		poiAdapter = new GDDspExpandableListAdapter();
		poiAdapter.setContext(this);
		// The adapter is given the manager's list here and given it again in onResult after a
		// download.
		poiAdapter.setASEUserPoiArray(ASEUserPoiExManage.getManage().getList());
		listView = (ExpandableListView) findViewById(R.id.list_history);
		listView.setAdapter(poiAdapter);
		listView.setOnGroupClickListener(new DspManageGroupClickListener(this));
		listView.setOnScrollListener(new DspManageScrollListener(this));
		firstVisiblePosition = SearchManager.getInstance().getSelectedIndex();
		listView.setSelection(firstVisiblePosition);
		requestHandler = new NetDsp(8003);
		// Results come back to this activity until onDestroy clears the listener.
		requestHandler.setListener(this);
		updateViews();
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so results that arrive later are not delivered to a
		// destroyed screen.
		requestHandler.setListener(null);
		super.onDestroy();
	}

	final void refreshList() {
		poiAdapter.notifyDataSetChanged();
		updateViews();
	}

	/** 显示条数 */
	public final void updateViews() {
		// The count is the adapter's group count, so it follows the last list set on the adapter.
		// With 12 rows it shows the total text, then 12, then the unit text.
		countView.setText(getString(R.string.text_numtotal) + poiAdapter.getGroupCount()
				+ getString(R.string.text_numunit));
	}

	/** 记录已删除: 收起它的操作按钮 */
	public final void removeItem(int position) {
		// A position at or past the group count, such as the old last row after a delete, is
		// skipped so collapseGroup never gets a missing group.
		if (position < poiAdapter.getGroupCount()) {
			listView.collapseGroup(position);
		}
	}

	public final void confirmDelete(int position) {
		// The position lives in a field because showDialog builds the confirm dialog only once, in
		// onCreateDialog, and the dialog itself carries no position.
		selectedPosition = position;
		showDialog(DIALOG_DELETE);
	}

	public final void uploadDsp(ASEUSERPOIEx poi) {
		// The progress box is shown before the request starts. Whichever result callback arrives
		// removes it.
		showDialog(DIALOG_UPLOAD);
		requestHandler.upload(poi, NetDsp.ACTION_ADD);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 0, 1 and 2 are the values that onOptionsItemSelected compares against.
		menu.add(0, 0, 0, R.string.menu_clear).setIcon(R.drawable.menu_icon_clear);
		menu.add(0, 1, 1, R.string.menu_allupload).setIcon(R.drawable.menu_icon_upload);
		menu.add(0, 2, 2, R.string.menu_download).setIcon(R.drawable.menu_icon_download);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			showDialog(DIALOG_DELETE_ALL);
		} else if (item.getItemId() == 1) {
			ArrayList list = ASEUserPoiExManage.getManage().getList();
			showDialog(DIALOG_UPLOAD);
			// The whole manager list goes up as one array in a single request, with the same add
			// action that a single upload uses.
			requestHandler.upload((ASEUSERPOIEx[]) list.toArray(new ASEUSERPOIEx[list.size()]),
					NetDsp.ACTION_ADD);
		} else {
			// Any id other than 0 and 1 starts a download.
			showDialog(DIALOG_DOWNLOAD);
			requestHandler.download();
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both delete dialogs share a builder. The id picks the message and the button listeners,
		// single delete versus delete all.
		if (id == DIALOG_DELETE || id == DIALOG_DELETE_ALL) {
			return new AlertDialog.Builder(this)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(id == DIALOG_DELETE ? R.string.dialog_message_deletedsp
							: R.string.dialog_message_clearpoi)
					.setPositiveButton(R.string.alert_dialog_ok, id == DIALOG_DELETE
							? new DspManageDeleteConfirmListener(this) : new DspManageDeleteAllListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, id == DIALOG_DELETE
							? new DspManageNoOpCancelListener(this) : new DspManageNoOpDialogListener(this))
					.create();
		}
		// Every id that is not a delete id gets a progress box. Upload gets the cancel-request
		// listener; any other id gets the download box.
		return id == DIALOG_UPLOAD
				? SearchResult.progressDialog(this, R.string.dialog_message_uploading, new DspManageCancelRequestListener(this))
				: SearchResult.progressDialog(this, R.string.dialog_message_downloading, new DspManageCancelRetryListener(this));
	}

	/** 请求结束: 关闭进度框, 提示结果 (同 DspUploadAction 的提示) */
	private void finishRequest(int message, String detail) {
		// Both boxes are removed because finishRequest does not know which request ended.
		// removeDialog also drops the cached dialog, so the next showDialog builds a fresh one.
		removeDialog(DIALOG_UPLOAD);
		removeDialog(DIALOG_DOWNLOAD);
		// The detail is appended to the message, for example a failure code after the fail text.
		// Success passes an empty detail.
		App.getApp().showToast(getString(message) + detail);
	}

	/** 下载的电子眼替换本地列表 */
	@Override
	public void onResult(ArrayList list) {
		// The adapter is pointed at the manager's list again, then refreshList updates the rows
		// and the count before the toast.
		ASEUserPoiExManage.getManage().addASEUserPoi(list);
		poiAdapter.setASEUserPoiArray(ASEUserPoiExManage.getManage().getList());
		refreshList();
		finishRequest(R.string.toast_downloadsuccess, "");
	}

	@Override
	public void onUploadFinish() {
		finishRequest(R.string.toast_uploadsuccess, "");
	}

	@Override
	public void onFailure(String code) {
		finishRequest(R.string.toast_uploadfail, code);
	}

	@Override
	public void onException(String tip) {
		finishRequest(R.string.update_servererror, tip);
	}

	@Override
	public void onTimeOut() {
		// For a timeout, the detail text comes from AppConfig.dspTimeoutInfo.
		finishRequest(R.string.update_timeout, AppConfig.dspTimeoutInfo);
	}
}
