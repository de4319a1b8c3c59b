/*
 * Forwards every timer tick to RealNavigate.onTimer and ignores the timer id and value it is
 * given.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.utility.Timer;

class NavigateTimerListener implements Timer.ITimerListener
{
	final RealNavigate navigate;

	NavigateTimerListener(RealNavigate navigate)
	{

		this.navigate = navigate;

	}

	public void onTimer(int id, int timer)
	{

		navigate.onTimer();

	}

}
