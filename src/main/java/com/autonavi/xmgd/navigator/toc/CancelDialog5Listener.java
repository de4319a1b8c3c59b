/*
 * Cancel button handler for SystemConfig dialog 5, whose confirm counterpart stores setting 11;
 * cancelling removes the dialog and writes nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “语音频率” Buzzer 对话框取消按钮
/// </summary>
final class CancelDialog5Listener implements DialogInterface.OnClickListener
{

	private SystemConfig config;
	
	CancelDialog5Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “语音频率” Buzzer 对话框取消
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.config.removeDialog(5);
        // Reset to -1 so a later confirm falls back to selectedIndex instead of this stale pick.
        this.config.selectItem = -1;
    }

}
