/*
 * Applies dialog 2's choice: writes the selection to config key 1, refreshes the view-mode row,
 * closes the dialog and clears the pending selection.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ConfirmViewDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	ConfirmViewDialogListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// -1 means no row was tapped, so the owner's selectedIndex is stored instead.
		if (owner.selectItem == -1) {
			owner.selectItem = owner.selectedIndex;
		}

		owner.config.putValue(1,
				owner.selectItem);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.viewModeItem));
		owner.removeDialog(2);

		owner.selectItem = -1;
	}
}
