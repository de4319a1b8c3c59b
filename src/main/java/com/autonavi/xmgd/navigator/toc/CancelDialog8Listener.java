/*
 * Cancel button handler for SystemConfig dialog 8, whose confirm counterpart stores setting 15;
 * cancelling removes the dialog and writes nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// “背光调节” Buzzer 对话框取消按钮
/// </summary>
final class CancelDialog8Listener implements
		DialogInterface.OnClickListener
{

	private SystemConfig config;
	
	CancelDialog8Listener(SystemConfig config)
	{
		this.config = config;
	}

    /// <summary>
    /// “背光调节” Buzzer 对话框取消
    /// </summary>
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.config.removeDialog(8);
        // Reset to -1 so a later confirm falls back to selectedValue instead of this stale pick.
        this.config.selectItem = -1;
    }

}
