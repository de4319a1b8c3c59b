/*
 * Forwards each timer tick's position and range to the 2D map view's multi-finger scaling handler.
 */
package com.autonavi.xmgd.middleware.ui;

import com.autonavi.xmgd.middleware.utility.Timer;

class MapTimerListener implements Timer.ITimerListener {
	final MapView.Map2dView mapHandler;
	
	MapTimerListener(MapView.Map2dView handler) {
		mapHandler = handler;
	}

	public void onTimer(int pos, int range) {		
		mapHandler.handleMultiFingerScale(pos, range);
	}
}
