/*
 * Toggles one sub-layer when its child row is tapped, keeping the parent layer's state consistent
 * with its children.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class ChildToggleClickListener implements ExpandableListView.OnChildClickListener
{
	ChildToggleClickListener(Map map)
	{
		this.map = map;
	}

	public final boolean onChildClick(ExpandableListView expandablelistview, View view,
			int i, int j, long l)
	{
		// The group is switched on first and switched off again below only if no child remains on.
		MapLayerManager.getInstance().setState(i, 1);
		boolean flag = false;
		int ai[] = MapLayerManager.getInstance().getSubStates(i);
		if (ai[j] == 1)
		{
			ai[j] = 0;
		}
		else
		{
			ai[j] = 1;
		}
		int k = ai.length;
		for (int i1 = 0; i1 < k; i1++)
		{
			// Example: subs [1,0] with j = 0 become [0,0], no 1 is found, so group i is set to 0.
			if (ai[i1] == 1)
			{
				flag = true;
				break;
			}
		}

		if (!flag)
		{
			MapLayerManager.getInstance().setState(i, 0);
		}

		MapLayerManager.getInstance().setSubStates(i, ai);

		// 更新列表视图
		map.mapLayersAdapter.notifyDataSetChanged();

		// Returning false leaves the click unconsumed.
		return false;
	}

	private Map map;
}
