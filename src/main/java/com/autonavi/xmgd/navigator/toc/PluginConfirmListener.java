/*
 * Confirm handler for SystemConfig dialog 10, backed by a preference plugin. It passes the chosen
 * index to the plugin and refreshes the menu, then removes the dialog and clears the pending
 * choice.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;

/// <summary>
/// 确定按钮点击事件处理程序
/// </summary>
final class PluginConfirmListener implements DialogInterface.OnClickListener
{
	private SystemConfig config;
	/**
	 * Fixed at construction, and receives the confirmed option through setIndex.
	 */
	private final IPrefernceSettingItemPlugin plugin;
	
	PluginConfirmListener(SystemConfig config, IPrefernceSettingItemPlugin plugin)
	{
		this.config = config;
		this.plugin = plugin;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // An untouched choice (-1) falls back to selectedValue.
        if (this.config.selectItem == -1)
            this.config.selectItem = this.config.selectedValue;
        this.plugin.setIndex(this.config.selectItem);
        // Passes -1 instead of a row position, because the plugin's row is not looked up in
        // menuItems.
        SystemConfig.refreshMenuItems(this.config, -1);
        this.config.removeDialog(10);
        this.config.selectItem = -1;
    }

}
