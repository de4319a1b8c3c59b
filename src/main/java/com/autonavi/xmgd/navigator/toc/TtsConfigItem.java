/*
 * Menu item for setting 11: the subtitle is the first tts_dialog_items entry for 0 and the second
 * for any other value; a normal click opens dialog 5, a car-mode click toggles the value and
 * refreshes this item.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class TtsConfigItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;

	TtsConfigItem(SystemConfig config, String title)
	{
		super(title);

		this.config = config;
	}

	@Override
	public String getSecondTitle()
	{
		String secondTitle = "";

		int value = config.config.getValue(11);
		String ttsItems[] = config.getResources().getStringArray(R.array.tts_dialog_items);

		secondTitle = value == 0 ? ttsItems[0] : ttsItems[1];

		return secondTitle;
	}

	@Override
	public void onItemClick()
	{
		// 开启或关闭
		config.showDialog(5);
	}

	@Override
	public void onItemClickInCarMode()
	{
		int idx = config.config.getValue(11);
		int num = 0;

		// Non-zero values all reset to 0.
		if(idx == 0)
		{
			num = 1;
		}

		idx = num;

		config.config.putValue(11, idx);

		// 刷新按钮状态
		SystemConfig.refreshMenuItems(config, config.menuItems.indexOf(this));
	}
}
