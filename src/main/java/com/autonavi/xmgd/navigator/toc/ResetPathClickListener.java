/*
 * Forwards a click to SetDataPath.resetPath; the clicked view is not used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ResetPathClickListener implements View.OnClickListener {

	ResetPathClickListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}

	@Override
	public final void onClick(View v) {
		setDataPath.resetPath();
	}

	private SetDataPath setDataPath;
}
