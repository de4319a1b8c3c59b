/*
 * Two-state switch stored at config key 20 and labelled from switch_dialog_items; normal and
 * car-mode taps both flip it and refresh its row.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class ToggleOption20MenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	ToggleOption20MenuItem(SystemConfig owner,
			String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int value = owner.config.getValue(20);

		String result = "";
		String[] strArray = owner.getResources().getStringArray(
				R.array.switch_dialog_items);
		// Only 1 shows the second label; any other value shows the first.
		result = (value == 1) ? strArray[1]
				: strArray[0];

		return result;
	}

	@Override
	public final void onItemClick() {
		onItemClickInCarMode();
	}

	@Override
	public final void onItemClickInCarMode() {
		int value = owner.config.getValue(20);
		// 0 becomes 1, and any other value becomes 0.
		value = (value == 0) ? 1
				: 0;
		owner.config.putValue(
				20, value);

		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
