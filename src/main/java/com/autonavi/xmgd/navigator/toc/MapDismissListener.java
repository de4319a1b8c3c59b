package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * Closing the dialog in any way clears the map's busy flag, so the menu can open the next screen.
 */
final class MapDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	private Map map = null;

	MapDismissListener(Map m) {
		map = m;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	
		Map.clearNaviStarted(map, false);
	}

}
