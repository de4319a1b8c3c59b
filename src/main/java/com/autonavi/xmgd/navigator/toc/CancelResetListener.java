/*
 * Puts back the saved layer settings when the layer dialog is cancelled, discarding unsaved
 * changes.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.maplayer.MapLayerManager;

final class CancelResetListener implements android.content.DialogInterface.OnCancelListener
{
	CancelResetListener(Map map)
	{
	}

	public final void onCancel(DialogInterface dialoginterface)
	{
		// 恢复备份的设置信息
		MapLayerManager.getInstance().restoreBackup();
	}
}
