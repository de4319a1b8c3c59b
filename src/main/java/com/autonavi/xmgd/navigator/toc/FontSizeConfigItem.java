/*
 * Menu item for setting 0 of SystemConfig's config store: the subtitle is that value's entry in
 * font_dialog_items, a normal click opens dialog 1, and a car-mode click cycles the value and
 * refreshes this item.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class FontSizeConfigItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;

	FontSizeConfigItem(SystemConfig config, String title)
	{
		super(title);

		this.config = config;
	}

	@Override
	public String getSecondTitle()
	{
		String secondTitle = "";

		int value = config.config.getValue(0);

		String fontName = config.getResources().getStringArray(R.array.font_dialog_items)[value];

		secondTitle = fontName;

		return secondTitle;
	}

	@Override
	public void onItemClick()
	{
		// 字体大小
		config.showDialog(1);
	}

	@Override
	public void onItemClickInCarMode()
	{
		// 0->1->2->0
		int idx = config.config.getValue(0);

		int num = idx;
		// Example: 2 becomes 0; a value outside 0–2 is stored back unchanged.
		if (idx == 2)
		{
			num = 0;
		}
		else if (idx == 1)
		{
			num = 2;
		}
		else if (idx == 0)
		{
			num = 1;
		}

		idx = num;

		config.config.putValue(0, idx);
		SystemConfig.refreshMenuItems(config, config.menuItems.indexOf(this));
	}
}
