/*
 * Applies dialog 4's choice: writes the selection to config key 8, refreshes the speed row, closes
 * the dialog and clears the pending selection.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ConfirmOption8DialogListener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	ConfirmOption8DialogListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// -1 means no row was tapped, so the owner's selectedIndex is stored instead.
		if (owner.selectItem == -1) {
			owner.selectItem = owner.selectedIndex;
		}

		owner.config.putValue(8,
				owner.selectItem);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.speedItem));
		owner.removeDialog(4);
		owner.selectItem = -1;
	}
}
