/*
 * Forwards every timer tick to its MockNavigate's doTimer, ignoring the timer id and the remaining
 * count.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.utility.Timer;

class MockNavigateTimerListener implements Timer.ITimerListener {

	final MockNavigate navigate;

	MockNavigateTimerListener(MockNavigate navigate) {
		this.navigate = navigate;
	}

	@Override
	public void onTimer(int timerId, int countRemain) {
		navigate.doTimer();
	}
}
