/*
 * Forwards a click to SetDataPath.startSearchTask and passes nothing from the clicked view.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class ClearPathClickListener implements View.OnClickListener {

	ClearPathClickListener(SetDataPath setDataPath) {
		this.setDataPath = setDataPath;
	}

	@Override
	public final void onClick(View v) {
		setDataPath.startSearchTask();
	}

	private SetDataPath setDataPath;
}
