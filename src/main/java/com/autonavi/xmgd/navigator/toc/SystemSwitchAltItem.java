/*
 * Menu item for setting 18, labelled from switch_dialog_items, where 0 and 1 pick the first and
 * second entry and other values give an empty subtitle. Normal and car-mode clicks both toggle the
 * value directly, with no dialog, then refresh this item.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class SystemSwitchAltItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;

	SystemSwitchAltItem(SystemConfig config, String title)
	{
		super(title);

		this.config = config;
	}

	@Override
	public String getSecondTitle()
	{
		String secondTitle = "";

		int mode = config.config.getValue(18);
		String navModeItems[] = config.getResources().getStringArray(R.array.switch_dialog_items);

		if (mode == 0)
		{
			secondTitle = navModeItems[0];
		}
		else if (mode == 1)
		{
			secondTitle = navModeItems[1];
		}

		return secondTitle;
	}

	@Override
	public void onItemClick()
	{
	   onItemClickInCarMode(); 
	}

	@Override
	public void onItemClickInCarMode()
	{
		int idx = config.config.getValue(18);
		int num = 0;

		// Any value other than 0 resets to 0.
		if(idx == 0)
		{
			num = 1;
		}

		idx = num;

		config.config.putValue(18, idx);
		// 刷新按钮状态
		SystemConfig.refreshMenuItems(config, config.menuItems.indexOf(this));
	}
}
