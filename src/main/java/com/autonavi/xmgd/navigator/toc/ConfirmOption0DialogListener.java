/*
 * Applies dialog 1's choice: writes the selection to config key 0, refreshes the font row, closes
 * the dialog and clears the pending selection.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ConfirmOption0DialogListener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	ConfirmOption0DialogListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// -1 means no row was tapped, so the owner's selectedValue is stored instead.
		if (owner.selectItem == -1) {
			owner.selectItem = owner.selectedValue;
		}

		owner.config.putValue(0,
				owner.selectItem);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.fontItem));
		owner.removeDialog(1);
		owner.selectItem = -1;

	}
}
