/*
 * Restores defaults when reset is confirmed. It resets the app config and clears the do-not-remind
 * flag. Three route settings kept in Setting are put back to their prior values, each plugin's
 * settings are reset, and the content view is rebuilt.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.plugin.interfaces.IPrefernceSettingItemPlugin;

final class ResetConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	private SystemConfig owner;

	ResetConfirmListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {

		// current value from system conf
		int irouletp = Setting.getObject().getValue(Setting.SETTING_COMPUTERULE);
		// These are read before the reset so they can be written back after it.
		int iroadprip = Setting.getObject().getValue(Setting.SETTING_PRIORITY);
		int irealtraffic = Setting.getObject().getValue(Setting.SETTING_REALTRAFFIC);

		// Must run after the reads above and before the write-backs below, or the kept values
		// would be lost.
		owner.config.reset();
		
		// reset is also reset DO_NOT_REMIND
		AppConfig.preferences.edit().putBoolean("DO_NOT_REMIND", false).commit();
		
		// keep values that is saved in system conf not in app conf
		Setting.getObject().putValue(Setting.SETTING_COMPUTERULE, irouletp);
		Setting.getObject().putValue(Setting.SETTING_PRIORITY, iroadprip);
		Setting.getObject().putValue(Setting.SETTING_REALTRAFFIC, irealtraffic);

		// reset the plugin setting items
		int count = 0;
		// A null plugin list is skipped, so there are no plugin settings to reset.
		if (null != owner.pluginLocks){
			count = owner.pluginLocks.size();
			if(count > 0){
				for(int i=0; i<count; i++){
					IPrefernceSettingItemPlugin plugin = (IPrefernceSettingItemPlugin)((PluginAndLock) owner.pluginLocks.get(i)).mPlugin.getPlugin();
					plugin.reset();
				}				
			}
		}
	
		// Rebuilt last so every row shows the restored values.
		owner.initContentView();
				
	}
}
