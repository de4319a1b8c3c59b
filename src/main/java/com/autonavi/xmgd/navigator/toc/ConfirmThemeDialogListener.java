/*
 * Applies the theme dialog's choice: writes the selection to config key 3, refreshes the day-night
 * and custom-map rows, closes dialog 3 and clears the pending selection.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * listener for OK button click event for theme selection dialog
 */
final class ConfirmThemeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	private SystemConfig owner;

	ConfirmThemeDialogListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// -1 means no row was tapped, so the owner's selectedValue is stored instead.
		if (owner.selectItem == -1) {
			owner.selectItem = owner.selectedValue;
		}
		owner.config.putValue(3,
				owner.selectItem);

		// These are the same two rows that ThemeMenuItem refreshes after a car-mode change.
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.dayNightItem));
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.customMapItem));
		owner.removeDialog(3);
		owner.selectItem = -1;
	}
}
