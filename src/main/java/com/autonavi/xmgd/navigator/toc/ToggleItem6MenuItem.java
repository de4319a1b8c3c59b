/*
 * Settings row for on/off setting 6. Its label comes from switch_dialog_items, and both normal and
 * car-mode clicks flip the value and refresh this row.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/// <summary>
/// “高速优先” 设置项
/// </summary>
final class ToggleItem6MenuItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;
	
	ToggleItem6MenuItem(SystemConfig config, String title)
	{
		super(title);
		this.config = config;
	}

	@Override
	public final String getSecondTitle()
	{
	    int i = this.config.config.getValue(6);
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
        int i = this.config.config.getValue(6);
        // Starting from the stored value means anything other than 0 or 1 is written back
        // unchanged, while 0 and 1 swap.
        int j = i;
        if (i == 0)
            j = 1;
        else if (i == 1)
            j = 0;
        this.config.config.putValue(6, j);
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this));
	}

}
