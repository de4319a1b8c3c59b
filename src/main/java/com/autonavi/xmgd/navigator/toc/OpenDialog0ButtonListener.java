/*
 * Button click handler that asks the owner to show dialog 0.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class OpenDialog0ButtonListener implements View.OnClickListener {

	private SystemConfig owner;

	OpenDialog0ButtonListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showDialog(0);
	}
}
