/*
 * Runs onTimeChanged for the time-set and timezone-changed broadcasts that DayNightNotifier
 * registers, but only while App.instance exists. Exceptions are swallowed so that none escapes
 * onReceive.
 */
package com.autonavi.xmgd.middleware.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.middleware.app.App;

class TimeChangeReceiver
  extends BroadcastReceiver
{
  final DayNightNotifier notifier;
  
  TimeChangeReceiver(DayNightNotifier dayNightNotifier)
  {
    this.notifier = dayNightNotifier;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (App.instance != null) {
      try
      {
        this.notifier.onTimeChanged();
        return;
      }
      catch (Exception localException)
      {
      }
    }
  }
}
