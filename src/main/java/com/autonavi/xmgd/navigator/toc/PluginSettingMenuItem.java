/*
 * Menu row backed by a preference plugin. Its subtitle is the label of the plugin's current value.
 * A tap records this row's tag in owner.pluginIndex and opens dialog 10. Car mode steps the plugin
 * to its next value, wrapping at the end.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;

/**
 * 插件 
 */
final class PluginSettingMenuItem extends GDSystemConfigMenuItem {
	private SystemConfig owner;
	private final IPrefernceSettingItemPlugin plugin; 

	PluginSettingMenuItem(SystemConfig owner, String menuItemOptionText, IPrefernceSettingItemPlugin plugin) {
		super(menuItemOptionText);
		this.owner = owner;
		this.plugin = plugin;
	}

	@Override
	public final String getSecondTitle() {
        String result = "";
        String[] strArray = plugin.getItemValuesArray(null);
        // A null or empty value array gives an empty subtitle.
        if(strArray != null && strArray.length > 0){
    		int value = plugin.getIndex();
    		// An index outside the array also gives an empty subtitle instead of throwing.
    		if (value < 0 || value >= strArray.length) return result;
    		result = strArray[value];
        }
		return result;
	}

	@Override
	public final void onItemClick() {
		// Set before showDialog so the dialog can tell which plugin row opened it.
		owner.pluginIndex = getTag();
		owner.showDialog(10);
	}

	@Override
	public final void onItemClickInCarMode() {
		// The plugin is looked up through pluginLocks by this row's tag, so the tag must be a
		// valid pluginLocks index.
		IPrefernceSettingItemPlugin plugin = (IPrefernceSettingItemPlugin)((PluginAndLock) owner.pluginLocks.get((int)getTag())).mPlugin.getPlugin();
        int index = plugin.getIndex();
        // Wraps from the last value to 0: with 3 values, index 2 becomes 0, and any other index
        // goes up by one.
        if(index == plugin.getItemValuesCount()-1)
        	index = 0;
        else
        	index = index + 1;
    	plugin.setIndex(index);
		SystemConfig.refreshMenuItems(owner, owner.menuItems.indexOf(this));
	}
}
