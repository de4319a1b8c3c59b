/*
 * Tab click handler that snaps the pager to screen 1 and highlights only the middle button.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class DownloadingClickListener implements View.OnClickListener {
	private PagedView owner;

	DownloadingClickListener(PagedView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.screens.snapToScreen(1);
		owner.updateButtons(false, true, false);
	}

}
