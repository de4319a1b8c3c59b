/*
 * View click handler that asks the owner to show dialog 0.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class OpenDialog0ClickListener implements View.OnClickListener {

	private SystemConfig owner;

	OpenDialog0ClickListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		owner.showDialog(0);
	}
}
