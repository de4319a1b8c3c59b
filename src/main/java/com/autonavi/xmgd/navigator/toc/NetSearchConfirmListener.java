/*
 * Handles the dialog's positive button. It clicks the fourth type radio so the screen shows that
 * type, sets currentSearchType to 3, then runs searchNetPoi.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * Nothing found locally: switches to the network search type and runs it.
 */
final class NetSearchConfirmListener implements DialogInterface.OnClickListener {

	NetSearchConfirmListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.typeRadio4.performClick();
		activity.currentSearchType = 3;
		activity.searchNetPoi();
	}

	private SearchAndResult activity;
}
