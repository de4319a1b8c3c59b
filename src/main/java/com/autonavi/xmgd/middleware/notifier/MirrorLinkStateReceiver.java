/*
 * Handles the two MirrorLink broadcasts that DayNightNotifier registers and writes that notifier's
 * package-private state. A connection broadcast sets mirrorLinkState and republishes the
 * clock-based value. A night-mode broadcast marks the link connected, updates firstConnectState
 * and publishes the broadcast's value. Any exception is swallowed, so a failure here leaves the
 * state partly updated but never escapes onReceive.
 */
package com.autonavi.xmgd.middleware.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.middleware.app.App;

class MirrorLinkStateReceiver
  extends BroadcastReceiver
{
  final DayNightNotifier notifier;
  
  MirrorLinkStateReceiver(DayNightNotifier dayNightNotifier)
  {
    this.notifier = dayNightNotifier;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
      boolean nightMode;
      App app = App.instance;
      
      try
      {
        if (app == null) {
            return;
        }

        if ((paramIntent == null) || (paramIntent.getAction() == null)) {
            return;
        }

        if (paramIntent.getAction().equals("com.htc.HTCMirrorLinkServer.CONNECTION_STATE"))
        {
            boolean connected = paramIntent.getBooleanExtra("IsConnected", false);
            // A missing extra reads as false, which is treated as disconnected (2).
            notifier.mirrorLinkState = connected ? 1 : 2;
            notifier.trigger();
        }
        else
        {
            if (!paramIntent.getAction().equals("com.htc.HTCMirrorLinkServer.NIGHT_MODE")) {
                return;
            }

            nightMode = paramIntent.getBooleanExtra("IsNightMode", false);
            notifier.mirrorLinkState = 1;
            // Worked example: the clock says night (nightState 1) and the first broadcast says
            // day, so the state becomes 1. The next night-mode broadcast moves it to 2. If the
            // first broadcast agrees with the clock, the state stays 0 and the next broadcast is
            // compared again.
            if (notifier.firstConnectState == 0) {
                if ((notifier.nightState == 1) != nightMode)
                {
                    // first broadcast disagrees with the time-based night state
                    notifier.firstConnectState = 1;
                }
            }
            else
            {
                notifier.firstConnectState = 2;
            }

            // Publishes the broadcast value as an Integer without storing it in nightState, so
            // nightState keeps the clock value used in the comparison above.
            notifier.trigger(nightMode ? 1 : 0);
        }
      }
      catch (Exception e) {
      }
  }
}
