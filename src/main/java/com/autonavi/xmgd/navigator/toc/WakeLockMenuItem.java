/*
 * Menu row for the screen-on setting at config key 15, labelled from wakelock_dialog_items; a tap
 * opens dialog 8, and car mode flips it.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/**
 * 设置屏幕常亮菜单项
 */
final class WakeLockMenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	WakeLockMenuItem(SystemConfig owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int mode = owner.config.getValue(15);
		String result = "";
		String strArray[] = owner.getResources().getStringArray(
				R.array.wakelock_dialog_items);
		// Values other than 0 or 1 give an empty subtitle.
		if (mode == 0) {
			result = strArray[0];
		} else if (mode == 1) {
			result = strArray[1];
		}
		return result;
	}

	@Override
	public final void onItemClick() {
		owner.showDialog(8);
	}

	@Override
	public final void onItemClickInCarMode() {
		int index = owner.config.getValue(15);
		// 0 becomes 1, and any other value becomes 0.
		index = (index == 0) ? 1
				: 0;
		owner.config.putValue(
				15, index);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
