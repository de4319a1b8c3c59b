/*
 * Uses the collapse gesture on a layer group as an on/off toggle while keeping the group expanded.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.ExpandableListView;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class GroupCollapseListener implements android.widget.ExpandableListView.OnGroupCollapseListener
{

	GroupCollapseListener(Map map, ExpandableListView expandablelistview)
	{
		this.map = map;
		listView = expandablelistview;
	}

	public final void onGroupCollapse(int i)
	{
		// The group is re-expanded at once, so groups never stay collapsed.
		listView.expandGroup(i);
		// Only state 1 turns into 0; any other state becomes 1.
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
	}

	private Map map;
	private final ExpandableListView listView;
}
