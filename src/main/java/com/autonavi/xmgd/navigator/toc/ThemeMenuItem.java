/*
 * Menu row for the theme at config key 3. Its subtitle maps values 0, 1 and 2 to
 * theme_dialog_items, and a tap opens dialog 3. Car mode cycles 0 to 1 to 2 to 0 and refreshes the
 * day-night and custom-map rows.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/**
 * 主题设置菜单项
 */
final class ThemeMenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	ThemeMenuItem(SystemConfig owner, String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int mode = owner.config.getValue(3);
		String result = "";
		String strArray[] = owner.getResources().getStringArray(
				R.array.theme_dialog_items);
		// Values other than 0 to 2 give an empty subtitle.
		if (mode == 0) {
			result = strArray[0];
		} else if (mode == 1) {
			result = strArray[1];
		} else if (mode == 2) {
			result = strArray[2];
		}
		return result;
	}

	@Override
	public final void onItemClick() {
		owner.showDialog(3);
	}

	@Override
	public final void onItemClickInCarMode() {
		int index = owner.config.getValue(3);
		// A value outside 0 to 2 is written back unchanged.
		if (index == 0) {
			index = 1;
		} else if (index == 1) {
			index = 2;
		} else if (index == 2) {
			index = 0;
		}
		owner.config.putValue(3,
				index);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.dayNightItem));
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(owner.customMapItem));
	}
}
