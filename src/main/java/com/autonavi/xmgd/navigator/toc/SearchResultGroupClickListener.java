/*
 * When a search-result group is tapped, closes result dialog 13 and shows the chosen POI on the
 * map through a new intent. It then stops the map and its pageable list from receiving further
 * network POI results.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.meltadex.mek.POI;

final class SearchResultGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	private Map map;

	// 构造，提取Map实例
	SearchResultGroupClickListener(Map oMap)
	{
		map = oMap;
	}

	/**
	 * @param parent
	 *            父组件
	 * @param v
	 *            组件
	 * @param groupPosition
	 *            组索引
	 * @param id
	 *            组id
	 * @return 是否处理了事件
	 */
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id)
	{

		// 如果结果列表弹出对话框还在显示，则消除
		try
		{
			// Exceptions are ignored, so the handler continues even when the dialog is not
			// showing.
			map.dismissDialog(13);
		}
		catch (Exception e)
		{
		}

		// 在地图上显示选中的POI
		if ((map.externalPois != null) && (map.externalPois.length != 0))
		{
			// Positions past the end of externalPois are ignored, and so is a null or empty array.
			if (groupPosition < map.externalPois.length)
			{
				POI sel = map.externalPois[groupPosition];

				// 记录选中的POI
				SearchManager.getInstance().setSelectedPoi(sel);
				Intent i = new Intent();

				// A result of 0 selects the move-map action; any other value uses the configured
				// external action.
				if (MapObject.getObject().existCityData(sel.lLon, sel.lLat) == 0)
				{
					String strIntent = "com.autonavi.xmgd.toc.action.moveMap";
					i.setAction(strIntent);

				}
				else
				{
					i.setAction(AppConfig.getExternalAction());
				}

				// The intent goes straight to the map's onNewIntent, not through the activity
				// system.
				map.onNewIntent(i);
			}
		}

		// Runs whether or not a POI was chosen.
		AppConfig.setPendingText(null);
		// 结束接收结果的请求
		if (map.netPoiLoader != null)
		{
			map.netPoiLoader.removeObserver(map);
			map.netPoiLoader.removeObserver(map.pageableListView);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
}
