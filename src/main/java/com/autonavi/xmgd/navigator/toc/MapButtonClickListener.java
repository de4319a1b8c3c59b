/*
 * Marks the owner screen's menu as dirty when a map button is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * 地图按钮的事件监听器
 */
final class MapButtonClickListener implements View.OnClickListener
{

	/**
	 * 构造，提取Map实例
	 */
	MapButtonClickListener(Map oMap)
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
		map.markMenuDirty();
	}

	private Map map;
}
