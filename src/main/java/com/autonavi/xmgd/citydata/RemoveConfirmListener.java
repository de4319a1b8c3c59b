/*
 * Dialog button handler that calls the picker's setChildrenChecked on click, whichever button
 * index arrives.
 */
package com.autonavi.xmgd.citydata;

import android.content.DialogInterface;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
	private DataPicker picker;

	RemoveConfirmListener(DataPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		picker.setChildrenChecked();
	}

}
