package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “语音风格/播报风格” Buzzer 对话框 ListBox 事件
/// </summary>
final class SelectDialog6OptionListener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	SelectDialog6OptionListener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “语音风格/播报风格” Buzzer 对话框 ListBox 点击
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Holds the tapped position until confirm writes it to setting 12.
        this.config.selectItem = which;
    }

}
