/*
 * Cancel button handler for SystemConfig dialog 10, which closes the dialog without applying any
 * pending choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/// <summary>
/// 取消按钮点击事件处理程序
/// </summary>
final class CancelDialog10Listener implements DialogInterface.OnClickListener
{

	private SystemConfig config;
	
	CancelDialog10Listener(SystemConfig config)
	{
		this.config = config;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.config.removeDialog(10);
        // -1 marks no pending choice, the value that confirm handlers test for.
        this.config.selectItem = -1;
    }

}
