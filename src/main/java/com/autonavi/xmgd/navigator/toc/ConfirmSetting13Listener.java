/*
 * Confirm handler for SystemConfig dialog 7. It stores the chosen option as setting 13 and
 * refreshes the custom map row, then removes the dialog and clears the shared choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “选择底图个性化” Buzzer 对话框确定按钮
/// </summary>
final class ConfirmSetting13Listener implements
		DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	ConfirmSetting13Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “选择底图个性化” Buzzer 对话框确定
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // -1 means the user confirmed without tapping an option, so the preselected selectedIndex
        // is stored. For example, tapping option 3 first stores 3.
        if (this.config.selectItem == -1)
            this.config.selectItem = this.config.selectedIndex;
        this.config.config.putValue(13, this.config.selectItem);
        // The row's position in menuItems tells refreshMenuItems which row to update.
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this.config.customMapItem));
        this.config.removeDialog(7);
        this.config.selectItem = -1;
    }

}
