/*
 * On each tick, checks whether 3000 ms have passed since Start.startTime; once they have, stops
 * the timer, then calls goToRegister() if isTopActivityInToc() holds, else sets goNext.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;

import java.util.Calendar;

final class TimerTickListener implements ITimerListener {
	private Start start;

	TimerTickListener(Start start) {
		this.start = start;
	}

	@Override
	public void onTimer() {
		long currentTime = Calendar.getInstance().getTimeInMillis();

		if ((currentTime - start.startTime) >= 3000L) {
			start.timer.stop();
			if (start.isTopActivityInToc()) {
				start.goToRegister();
			} else {
				start.goNext = true;
			}
		}
	}
}
