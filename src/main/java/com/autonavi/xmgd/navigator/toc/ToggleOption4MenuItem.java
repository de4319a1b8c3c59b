/*
 * Two-state switch stored at config key 4 and labelled from switch_dialog_items; any tap flips it
 * and then rebuilds the whole content view.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class ToggleOption4MenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	ToggleOption4MenuItem(SystemConfig owner,
			String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		int mode = owner.config
				.getValue(4);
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
		int index = owner.config
				.getValue(4);
		// Values other than 0 or 1 are written back unchanged.
		if (index == 0) {
			index = 1;
		} else if (index == 1) {
			index = 0;
		}
		owner.config.putValue(
				4, index);
		// The whole content view is rebuilt here rather than a single row.
		owner.initContentView();
	}
}
