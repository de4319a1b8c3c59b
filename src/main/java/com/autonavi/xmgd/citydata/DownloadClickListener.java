/*
 * Tab click handler that snaps the pager to screen 2 and highlights only the right-hand button.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	private PagedView owner;

	DownloadClickListener(PagedView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.screens.snapToScreen(2);
		owner.updateButtons(false, false, true);
	}
}
