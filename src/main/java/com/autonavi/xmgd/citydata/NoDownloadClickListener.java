/*
 * Tab click handler that snaps the pager to screen 0 and highlights only the left-hand button.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

final class NoDownloadClickListener implements View.OnClickListener {
	private PagedView owner;

	NoDownloadClickListener(PagedView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.screens.snapToScreen(0);
		owner.updateButtons(true, false, false);
	}

}
