/*
 * On each tick, marks the notifier idle when touchCount is at most activityCount, then resets both
 * to 0. For example, after create (activityCount 1), zero or one touch event gives idle, while a
 * down followed by an up (2 > 1) stays active.
 */
package com.autonavi.xmgd.middleware.notifier;

import com.autonavi.xmgd.middleware.utility.Timer;

class ScreenTimerListener
  implements Timer.ITimerListener
{
  final ScreenActiveNotifier notifier;
  
  ScreenTimerListener(ScreenActiveNotifier screenActiveNotifier)
  {
    this.notifier = screenActiveNotifier;
  }
  
  public void onTimer(int paramInt1, int paramInt2)
  {
    if (this.notifier.touchCount <= this.notifier.activityCount) {
      this.notifier.markIdle();
    }
    this.notifier.touchCount = 0;
    this.notifier.activityCount = 0;
  }
}
