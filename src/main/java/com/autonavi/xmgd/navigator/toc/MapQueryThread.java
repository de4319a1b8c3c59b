/*
 * Worker thread that runs one location query and posts the outcome to mapOpera.handler: what 0
 * carries the LocationResult, and what 8888 carries any caught exception.
 */
package com.autonavi.xmgd.navigator.toc;

import android.location.Location;
import android.os.Looper;
import android.os.Message;

import com.autonavi.locate.LocationResult;

final class MapQueryThread extends Thread {
	private MapOpera mapOpera = null;

	MapQueryThread(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void run() {
	
		Looper.prepare();
		Message msg = new Message();
		try {
			// The cast to Location selects the locate(Location) overload for the null argument.
			LocationResult result = MapOpera.locationClient.locate((Location) null);
			msg.what = 0;
			msg.obj = result;
		} catch (Exception e) {
			msg.what = 8888;
			msg.obj = e;
		}

		mapOpera.handler.sendMessage(msg);
	}
}
