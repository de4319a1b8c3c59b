/*
 * Activity that gets the data list from DataUpdateManager, shows it in an expandable list, and
 * returns the checked items to its caller. onCreate registers the activity as the manager's status
 * listener and, unless a list was restored, starts the fetch behind progress dialog 0. The
 * DataPickerCallback methods onDataList and onCode take the outcome. The pick button collects the
 * checked items that have a path and sets them as the result. The list, the fetch flag, tmp and
 * isAll are kept across recreation through the instance state bundle.
 */
package com.autonavi.xmgd.citydata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

public class DataPicker extends Activity implements View.OnClickListener, DataPickerCallback {

	private ExpandableListView listView;
	DataPickerAdapter adapter;
	/**
	 * Set once a fetch starts and saved with the instance state, so a recreated activity does not
	 * start a second fetch.
	 */
	private boolean  dataListChecked = false;
	boolean isAll = false;
	/**
	 * Group item whose own check state and whose children's check states setChildrenChecked sets
	 * from isAll. Saved with the instance state.
	 */
	DataItem tmp;

	/**
	 * Top-level DataItem list set by showList and walked by getSelected. Null until a list arrives
	 * or is restored.
	 */
	ArrayList dataList;

	/**
	 * Depth-first walk that appends each checked item with a non-null path, parent before its
	 * children. Unchecked parents are still searched, so an unchecked group with one checked child
	 * adds only the child. A null list or an empty source returns at once.
	 */
	private void getSelected(ArrayList outList, ArrayList sourceList) {
		if (outList == null || sourceList == null || sourceList.size() <= 0) {
			return;
		}
		
		int sz = sourceList.size();
		for (int i = 0; i < sz; i++) {
			DataItem item = (DataItem)sourceList.get(i);
			if (item.checked && item.path != null) {
				outList.add(item);
			}
			getSelected(outList, item.children);
		}
	}

	// Applies isAll to tmp and its children; while some child is not updated yet,
	// updated and installed children keep their state.
	void setChildrenChecked() {
		tmp.checked = isAll;
		ArrayList children = tmp.children;
		if (children != null && children.size() > 0) {
			// Example: with child A updated and child B not, hasPending is true, so A keeps its
			// check and B takes isAll. If every child is updated, hasPending is false and all
			// children take isAll.
			boolean hasPending = false;
			for (Object obj : children) {
				DataItem item = (DataItem) obj;
				if (!item.updated) {
					hasPending = true;
					break;
				}
			}
			for (Object obj : children) {
				DataItem item = (DataItem) obj;
				if (hasPending && (item.updated || item.installed)) {
					continue;
				}
				item.checked = isAll;
			}
			// The redraw happens only when tmp has children. A childless tmp changes state without
			// a refresh here.
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showList(ArrayList ar) {
		if (ar != null) {
			dataList = ar;
			// Each call builds a new adapter. A null list leaves both dataList and the current
			// adapter unchanged.
			adapter = new DataPickerAdapter(this, (byte) 0);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public final void onCode(int ret) {
		// Codes 10015 and 10016 show the no-data toast, 30000 shows the network error toast, and
		// any other code shows the unknown error toast. Every path then closes the activity.
		if (ret == 10016 || ret == 10015) {
			App.getApp().showToast(R.string.noNetData);
		} else if (ret == 30000) {
			App.getApp().showToast(R.string.messageNetworkError);
		} else {
			App.getApp().showToast(R.string.unknownError);
		}
		finish();
	}

	@Override
	public final void onDataList(ArrayList ar) {
		
        dismissDialog(0);
        
        // The list is shown only when the manager's image directory equals its version, ignoring
        // case. Otherwise the user sees the no-data toast and the activity finishes.
        if (!DataUpdateManager.getInstance().getImageDir().equalsIgnoreCase(DataUpdateManager.getInstance().getVersion())) {
        	App.getApp().showToast(R.string.noNetData);
        	finish();
        }
        else
        {
        	showList(ar);
        }
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.pick:
			// Detaches from the manager before finishing, so later status callbacks no longer
			// target this activity.
			DataUpdateManager.getInstance().setStatusListener(null);
			Intent intent = new Intent();
			ArrayList mn = new ArrayList();
			getSelected(mn, dataList);
			// The caller reads the selection under the key EXTRA_SELECTED_ITEM. The list may be
			// empty when nothing with a path is checked.
			intent.putExtra("EXTRA_SELECTED_ITEM", mn);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_update_data_picker);
		GDTitleEx title = (GDTitleEx) findViewById(R.id.title_data_picker);
		title.setText(R.string.pickData);
		listView = (ExpandableListView)findViewById(R.id.dataList);
		findViewById(R.id.pick).setOnClickListener(this);
		// The keys read here must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			dataList = (ArrayList) savedInstanceState.getSerializable("mDataList");
			dataListChecked =savedInstanceState.getBoolean("mIsDataListChecked");
			tmp = (DataItem) savedInstanceState.getSerializable("mItem");
			isAll = savedInstanceState.getBoolean("mIsChecked"); 
		}
		DataUpdateManager.getInstance().setStatusListener(this);
		// Fetch only when no fetch was started and no list was restored. The list then arrives
		// through onDataList, so showList is not called on this path.
		if (!dataListChecked && dataList == null) {
			DataUpdateManager.getInstance().fetchDataList();
			showDialog(0);
			dataListChecked = true;
		}else {
			showList(dataList);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
        case 0:
            // Spinner that the user cannot cancel, shown while the list is fetched and dismissed
            // in onDataList.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.gettingDataList));
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;
        case 1:
        	// Both the OK button and cancelling close the activity.
        	dialog = new AlertDialog.Builder(DataPicker.this)
			.setTitle(R.string.tip)
			.setMessage(R.string.messageNetworkError)
			 .setPositiveButton(
			 R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialogInterface, int i) {
				DataPicker.this.finish();
			 } } )
			 .setOnCancelListener( new DialogInterface.OnCancelListener() {
			  public void onCancel(DialogInterface dialogInterface) {
				  DataPicker.this.finish();
              } } )
			.create();
			break;
		case 2:
			// Asks the user to confirm removal. Both button handlers receive this activity.
			dialog = new AlertDialog
			.Builder(DataPicker.this)
			.setTitle(R.string.tip)
			.setMessage(R.string.isSureRemoving)
			.setPositiveButton(
					R.string.alert_dialog_ok,
					new RemoveConfirmListener(this))
			.setNegativeButton(
					R.string.alert_dialog_cancel,
					new RemoveCancelListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Calls super.onSaveInstanceState, so the framework saves the view hierarchy and managed
		// dialogs.
		super.onSaveInstanceState(outState);
		// Key names must match those read back in onCreate.
		outState.putSerializable("mDataList", dataList);
		outState.putBoolean("mIsDataListChecked", dataListChecked);
		outState.putSerializable("mItem", tmp); 
		outState.putBoolean("mIsChecked", isAll);
	}
}
