/*
 * Menu item for setting 17, labelled from the same switch_dialog_items array; both click kinds
 * toggle the value and refresh the item.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class SystemSwitchItem extends GDSystemConfigMenuItem {
	private SystemConfig config;

	SystemSwitchItem(SystemConfig config, String title) {
		super(title);

		this.config = config;
	}

	@Override
	public String getSecondTitle() {
		String secondTitle = "";

		String items[] = config.getResources().getStringArray(R.array.switch_dialog_items);
		// The value indexes the array directly, so it must lie within the array's bounds.
		secondTitle = items[config.config.getValue(17)];

		return secondTitle;
	}

	@Override
	public void onItemClick() {
		onItemClickInCarMode();
	}

	@Override
	public void onItemClickInCarMode() {
		int idx = 0;

		// Only 1 goes to 0; any other value becomes 1.
		if (config.config.getValue(17) == 1) {
			idx = 0;
		} else {
			idx = 1;
		}

		config.config.putValue(17, idx);

		// 刷新按钮状态
		SystemConfig.refreshMenuItems(config, config.menuItems.indexOf(this));
	}
}
