package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “背光调节” Buzzer 对话框 ListBox 事件
/// </summary>
final class SelectDialog8OptionListener implements
		DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	SelectDialog8OptionListener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “背光调节” Buzzer 对话框 ListBox 点击
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Holds the tapped position until confirm writes it to setting 15.
        this.config.selectItem = which;
    }

}
