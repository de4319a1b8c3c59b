/*
 * Menu item for setting 12: values 0 and 1 show the first or second role_dialog_items entry and
 * other values an empty subtitle; a normal click opens dialog 6, a car-mode click toggles the
 * value.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class RoleConfigItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;

	RoleConfigItem(SystemConfig config, String title)
	{
		super(title);

		this.config = config;
	}

	@Override
	public String getSecondTitle()
	{
		String secondTitle = "";

		int role = config.config.getValue(12);
		String items[] = config.getResources().getStringArray(R.array.role_dialog_items);

		if (role == 0)
		{
			secondTitle = items[0];
		}
		else if (role == 1)
		{
			secondTitle = items[1];
		}

		return secondTitle;
	}

	@Override
	public void onItemClick()
	{
		// 选择角色
		config.showDialog(6);
	}

	@Override
	public void onItemClickInCarMode()
	{
		int idx = config.config.getValue(12);
		int num = 0;

		// 0 becomes 1; every other value, such as 5, becomes 0.
		if (idx == 0)
		{
			num = 1;
		}

		idx = num;

		config.config.putValue(12, idx);

		// 刷新按钮状态
		SystemConfig.refreshMenuItems(config, config.menuItems.indexOf(this));
	}
}
