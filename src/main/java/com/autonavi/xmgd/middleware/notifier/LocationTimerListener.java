/*
 * On each mock-replay tick, takes the next point from pull('A'). If that yields null it falls back
 * to pullLast, and it publishes any point found as provider 2 with the coordinate flag set.
 */
package com.autonavi.xmgd.middleware.notifier;

import com.autonavi.xmgd.middleware.utility.Timer;
import com.meltadex.mek.GPSINFO;

class LocationTimerListener
  implements Timer.ITimerListener
{
  final LocationNotifier notifier;
  
  LocationTimerListener(LocationNotifier notifier)
  {
    this.notifier = notifier;
  }
  
  public void onTimer(int paramInt1, int paramInt2)
  {
    GPSINFO localGPSINFO;
    localGPSINFO = notifier.mockGps.pull('A');
    if (localGPSINFO == null)
      localGPSINFO = notifier.mockGps.pullLast();
    if (localGPSINFO != null)
      notifier.onLocationUpdate(2, localGPSINFO, true);
  }
}
