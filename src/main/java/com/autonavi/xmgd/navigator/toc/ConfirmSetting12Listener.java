/*
 * Confirm handler for SystemConfig dialog 6. It stores the chosen option as setting 12 and
 * refreshes the voice role row, then removes the dialog and clears the shared choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “语音风格/播报风格” Buzzer 对话框确定按钮
/// </summary>
final class ConfirmSetting12Listener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	ConfirmSetting12Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “语音风格/播报风格” Buzzer 对话框确定
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // -1 means the user confirmed without tapping an option, so the preselected selectedValue
        // is stored. For example, tapping option 1 first stores 1.
        if (this.config.selectItem == -1)
            this.config.selectItem = this.config.selectedValue;
        this.config.config.putValue(12, this.config.selectItem);
        // The row's position in menuItems tells refreshMenuItems which row to update.
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this.config.voiceRoleItem));
        this.config.removeDialog(6);
        this.config.selectItem = -1;
    }

}
