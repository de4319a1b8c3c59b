/*
 * Runs the shortcut action registered for the map's current shortcut resource when the plugin
 * button is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.shortcut.ShortcutAction;
import com.autonavi.xmgd.shortcut.ShortcutRegistry;

/**
 * 地图插件按钮的事件监听器
 */
final class PluginLaunchClickListener implements View.OnClickListener
{
	/**
	 * 构造，提取Map实例
	 */
	PluginLaunchClickListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param v
	 *            事件来源的组件
	 * @return void
	 */
	public final void onClick(View v)
	{
		// The resource id is read at click time, so the latest value on the map is used.
		ShortcutAction lAction = ShortcutRegistry.getInstance().createAction(
				map.currentShortcutResId);
		// If the registry returns null, the click does nothing.
		if (lAction != null)
		{
			// The application context is set before execute runs.
			lAction.setContext(map.getApplicationContext());
			lAction.execute();
		}
	}

	private Map map;
}
