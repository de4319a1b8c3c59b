/*
 * Forwards every tick of DayNightNotifier's timer to onTimeChanged and ignores the tick arguments.
 */
package com.autonavi.xmgd.middleware.notifier;

import com.autonavi.xmgd.middleware.utility.Timer;

class DayNightTimerListener
  implements Timer.ITimerListener
{
  final DayNightNotifier notifier;
  
  DayNightTimerListener(DayNightNotifier dayNightNotifier)
  {
    this.notifier = dayNightNotifier;
  }
  
  public void onTimer(int paramInt1, int paramInt2)
  {
    this.notifier.onTimeChanged();
  }
}
