/*
 * Menu row for the map palette: its subtitle names the current palette from the day or night list,
 * a tap opens dialog 7, and in car mode it moves to the next palette.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.map.ThemeObject;

/**
 * 调色板菜单项
 */
final class PaletteMenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;

	PaletteMenuItem(SystemConfig owner, String menuItemOptionText) {
		super(menuItemOptionText);
		this.owner = owner;
	}

	@Override
	public final String getSecondTitle() {
		boolean day = MapObject.getObject().isDay();
		// The day or night state of the map chooses which label array is used.
		String strArray[] = day ? owner.getResources().getStringArray(
				R.array.custommap_day_dialog_items) : owner.getResources()
				.getStringArray(R.array.custommap_night_dialog_items);
		// The palette index is used directly as an array position, so each array needs one entry
		// per palette.
		return strArray[ThemeObject.getPaletteIndex()];
	}

	@Override
	public final void onItemClick() {
		owner.showDialog(7);
	}

	@Override
	public final void onItemClickInCarMode() {
		int nodePaletteNum = ThemeObject.getPaletteCount();
		int index = ThemeObject.getPaletteIndex();
		owner.config
				.putValue(13, (index + 1) % nodePaletteNum);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
