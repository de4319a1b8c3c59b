/*
 * Listens for multi-finger drags on the map. Down, move and up do nothing, and onMove only logs
 * the vertical step.
 */
package com.autonavi.xmgd.middleware.ui;

import com.autonavi.xmgd.middleware.utility.MultiFingerTranslateAction;
import com.autonavi.xmgd.middleware.utility.Tool;

class MapMultiFingerListener implements MultiFingerTranslateAction.IMultiFingerMoveListener {
	final MapView mapView;
	
	MapMultiFingerListener(MapView view) {
		mapView = view;
	}

	public void onMultiFingerDown() {
	}

	public void onMultiFingerMove() {
	}

	public void onMultiFingerUp() {
	}

	public void onMove(int dx, int dy) {
		// dx is ignored; with logging off, this call has no effect.
		if(Tool.LOG) Tool.LOG_I("middleware", "[MapView]direction = " + dy);
	}
}
