/*
 * List-item handler for a SystemConfig choice dialog. It records the tapped row, 0 or 1, in
 * selectItem as the pending choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “昼夜切换模式” Buzzer 对话框 ListBox 事件
/// </summary>
final class ModeSelectListener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	
	ModeSelectListener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “昼夜切换模式” Buzzer 对话框
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only rows 0 and 1 are recognised. Any other index leaves selectItem unchanged, so an
        // earlier pick or -1 stays.
        switch (which)
        {
	        case 0:
	            this.config.selectItem = 0;
	            return;
	        case 1:
	            this.config.selectItem = 1;
	            return;
        }
    }

}
