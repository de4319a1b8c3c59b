/*
 * Turns off every map layer and all of its sub-layers, then refreshes the layer list.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class ClearSelectionClickListener implements View.OnClickListener
{
	ClearSelectionClickListener(Map map)
	{
		this.map = map;
	}

	public final void onClick(View view)
	{
		int i = MapLayerManager.getInstance().getLayerCount();
		for (int j = 0; j < i; j++)
		{
			MapLayerManager.getInstance().setState(j, 0);
			// Layers with a null or empty sub-state array are skipped after their own state is
			// cleared.
			if (MapLayerManager.getInstance().getSubStates(j) == null
					|| MapLayerManager.getInstance().getSubStates(j).length == 0)
			{
				continue;
			}
			int ai[] = MapLayerManager.getInstance().getSubStates(j);
			for (int k = 0; k < ai.length; k++)
			{
				// Zeroes the entries of the array that getSubStates returned; no setSubStates call
				// follows.
				ai[k] = 0;
			}

		}

		// 更新列表视图
		map.mapLayersAdapter.notifyDataSetChanged();

	}

	private Map map;
}
