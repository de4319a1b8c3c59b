/*
 * Confirm handler for SystemConfig dialog 5. It stores the chosen option as setting 11 and
 * refreshes the voice frequency row, then removes the dialog and clears the shared choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “语音频率” Buzzer 对话框确定按钮
/// </summary>
final class ConfirmSetting11Listener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	ConfirmSetting11Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “语音频率” Buzzer 对话框确定
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // -1 means the user confirmed without tapping an option, so the preselected selectedIndex
        // is stored. For example, tapping option 2 first stores 2.
        if (this.config.selectItem == -1)
            this.config.selectItem = this.config.selectedIndex;
        this.config.config.putValue(11, this.config.selectItem);
        // The row's position in menuItems tells refreshMenuItems which row to update.
        SystemConfig.refreshMenuItems(this.config, this.config.menuItems.indexOf(this.config.voiceFreqItem));
        this.config.removeDialog(5);
        this.config.selectItem = -1;
    }

}
