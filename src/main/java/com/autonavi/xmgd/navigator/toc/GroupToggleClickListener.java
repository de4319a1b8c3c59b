/*
 * Toggles a map layer's state when its group header is tapped, then refreshes the list.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class GroupToggleClickListener implements ExpandableListView.OnGroupClickListener
{
	GroupToggleClickListener(Map map)
	{
		this.map = map;
	}

	public final boolean onGroupClick(ExpandableListView expandablelistview, View view,
			int i, long l)
	{
		if (MapLayerManager.getInstance().getState(i) == 1)
		{
			MapLayerManager.getInstance().setState(i, 0);
		}
		else
		{
			MapLayerManager.getInstance().setState(i, 1);
		}
		// 更新列表视图
		map.mapLayersAdapter.notifyDataSetChanged();
		// Returning true consumes the click, so the list does not expand or collapse the group
		// itself.
		return true;
	}

	private Map map;
}
