/*
 * Timer listener that forwards every tick to mapOpera.doRtTimer.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;

final class MapOperaTimerListener implements ITimerListener {

	private MapOpera mapOpera = null;

	MapOperaTimerListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onTimer() {
		
		mapOpera.doRtTimer();
	}
}
