/*
 * Closes the DataPicker via finish() whenever the dialog this listener is attached to gets
 * cancelled.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private DataPicker picker;

	CancelListener(DataPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		picker.finish();
	}
}
