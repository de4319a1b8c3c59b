/*
 * Forwards a click to SetDataPath.confirmEnteredPath and makes no use of the clicked view.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class BrowsePathClickListener implements View.OnClickListener {

	BrowsePathClickListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}

	@Override
	public final void onClick(View v) {
		setDataPath.confirmEnteredPath();
	}

	private SetDataPath setDataPath;
}
