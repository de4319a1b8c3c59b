/*
 * Confirm handler for SystemConfig dialog 8. It stores the chosen option as setting 15 and
 * refreshes the backlight row, then removes the dialog and clears the shared choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “背光调节” Buzzer 对话框确定按钮
/// </summary>
final class ConfirmSetting15Listener implements
		DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	ConfirmSetting15Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “背光调节” Buzzer 对话框确定
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // -1 means the user confirmed without tapping an option, so the preselected selectedValue
        // is stored. For example, tapping option 2 first stores 2.
        if (this.config.selectItem == -1)
            this.config.selectItem = this.config.selectedValue;
        this.config.config.putValue(15, this.config.selectItem);
        // The row's position in menuItems tells refreshMenuItems which row to update.
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this.config.backlightItem));
        this.config.removeDialog(8);
        this.config.selectItem = -1;
    }

}
