/*
 * Settings row for on/off setting 5. Its label comes from switch_dialog_items, and both normal and
 * car-mode clicks flip the value and refresh this row.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/// <summary>
/// 晨昏模式
/// </summary>
final class SwitchItem5MenuItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;
	
	SwitchItem5MenuItem(SystemConfig config, String title)
	{
		super(title);
		this.config = config;
	}

	@Override
	public final String getSecondTitle()
	{
	    int i = this.config.config.getValue(5);
	    String[] items = this.config.getResources().getStringArray(R.array.switch_dialog_items);
	    String str = "";
	    // Only 0 and 1 map to labels; anything else shows an empty string.
	    if (i == 0)
	        str = items[0];
	    else if (i == 1)
	        str = items[1];
	    return str;
	}

	@Override
	public final void onItemClick()
	{
        onItemClickInCarMode();
	}

	@Override
	public final void onItemClickInCarMode()
	{
        int i = this.config.config.getValue(5);
        // 0 becomes 1, and every other value, including an out-of-range one, is written back as 0.
        int j = 0;
        if (i == 0)
            j = 1;
        this.config.config.putValue(5, j);
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this));
	}

}
