package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * Closing the dialog in any way stops the worker thread through Map.onKillThread(false), so the
 * work it guards ends with the dialog.
 */
final class MapDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	private Map map = null;

	MapDismissListener(Map m) {
		map = m;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	
		map.onKillThread(false);
	}

}
