/*
 * Timer callback that redraws GPSInfo's GPS view on every tick; it skips the redraw while that
 * view is null.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;

final class GpsRefreshListener implements ITimerListener {

	private GPSInfo info;
	
	GpsRefreshListener(GPSInfo info)
	{
		this.info=info;
	}
	public void onTimer() {
		if(info.gpsView!=null)
		{
			info.gpsView.invalidate();
		}
	}
}
