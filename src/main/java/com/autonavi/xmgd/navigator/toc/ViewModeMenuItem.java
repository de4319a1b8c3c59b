/*
 * Menu row for the view mode at config key 1, the key ConfirmViewDialogListener also writes. Its
 * subtitle maps 0 to 2 to view_dialog_items, and a tap opens dialog 2. Car mode cycles 0 to 1 to 2
 * to 0.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/**
 * 视图模式菜单项
 */
final class ViewModeMenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	ViewModeMenuItem(SystemConfig owner,
			String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int mode = owner.config.getValue(1);
		String result = "";
		String strArray[] = owner.getResources().getStringArray(
				R.array.view_dialog_items);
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
		owner.showDialog(2);
	}

	@Override
	public final void onItemClickInCarMode() {
		int index = owner.config.getValue(1);
		// A value outside 0 to 2 is written back unchanged.
		if (index == 0) {
			index = 1;
		} else if (index == 1) {
			index = 2;
		} else if (index == 2) {
			index = 0;
		}
		owner.config.putValue(1,
				index);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
