/*
 * Restores the saved layer settings when the dialog button is pressed, then redraws the layer
 * list.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class ResetSelectionClickListener implements android.content.DialogInterface.OnClickListener
{
	ResetSelectionClickListener(Map map)
	{
		this.map = map;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Refreshing after the restore makes the list show the restored states.
		MapLayerManager.getInstance().restoreBackup();
		// 更新列表视图
		map.mapLayersAdapter.notifyDataSetChanged();

	}

	private Map map;
}
