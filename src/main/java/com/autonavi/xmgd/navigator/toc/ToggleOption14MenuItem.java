/*
 * Two-state switch stored at config key 14 and labelled from switch_dialog_items; normal and
 * car-mode taps both flip it and refresh its row.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class ToggleOption14MenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	ToggleOption14MenuItem(SystemConfig owner,
			String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int mode = owner.config.getValue(14);
		String result = "";
		String strArray[] = owner.getResources().getStringArray(
				R.array.switch_dialog_items);
		// Values other than 0 or 1 give an empty label.
		if (mode == 0) {
			result = strArray[0];
		} else if (mode == 1) {
			result = strArray[1];
		}
		return result;
	}

	@Override
	public final void onItemClick() {
		onItemClickInCarMode();
	}

	@Override
	public final void onItemClickInCarMode() {
		int index = owner.config.getValue(14);
		// 0 becomes 1, and any other value becomes 0.
		index = (index == 0) ? 1
				: 0;
		owner.config.putValue(14, (index));
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
