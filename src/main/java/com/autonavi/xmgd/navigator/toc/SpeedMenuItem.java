/*
 * Settings row for setting 8, a four-way choice. getSecondTitle shows the stored option's label
 * from speed_dialog_items. A normal click opens dialog 4, while a car-mode click cycles the value
 * and refreshes this row.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

final class SpeedMenuItem extends GDSystemConfigMenuItem
{
	private SystemConfig config;
	
	SpeedMenuItem(SystemConfig config, String title)
	{
		super(title);
		this.config = config;
	}

	@Override
	public final String getSecondTitle()
	{
		int i = this.config.config.getValue(8);
        String[] items = this.config.getResources().getStringArray(R.array.speed_dialog_items);
        String str = "";
        // Values outside 0 to 3 leave the label as the empty string.
        if (i == 0)
            str = items[0];
        else if (i == 1)
            str = items[1];
        else if (i == 2)
            str = items[2];
        else if (i == 3)
            str = items[3];
        return str;
	}

	@Override
	public final void onItemClick()
	{
        this.config.showDialog(4);
	}

	@Override
	public final void onItemClickInCarMode()
	{
        int i = this.config.config.getValue(8);
        int j = i;
        // Cycles 0 to 1 to 2 to 3 and back to 0, so a stored 3 becomes 0. Any other value is
        // written back unchanged.
        if (i == 0)
            j = 1;
        else if (i == 1)
            j = 2;
        else if (i == 2)
            j = 3;
        else if (i == 3)
            j = 0;
        this.config.config.putValue(8, j);
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this));
	}

}
