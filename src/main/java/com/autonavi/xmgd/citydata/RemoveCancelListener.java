/*
 * Dialog button handler that refreshes the picker's adapter, so list rows are rebound from the
 * current item data.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class RemoveCancelListener implements DialogInterface.OnClickListener {
	private DataPicker picker;

	RemoveCancelListener(DataPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.adapter.notifyDataSetChanged();// 强制刷新，以免选中框未回到原状
	}
}
