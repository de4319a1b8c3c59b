package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “语音频率” Buzzer 对话框 ListBox 事件
/// </summary>
final class SelectDialog5OptionListener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	SelectDialog5OptionListener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “语音频率” Buzzer 对话框 ListBox 点击
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only records the choice; it is stored when the confirm button is pressed.
        this.config.selectItem = which;
    }

}
