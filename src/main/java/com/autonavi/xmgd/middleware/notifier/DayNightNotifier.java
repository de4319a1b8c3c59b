/*
 * Publishes a day/night value as an Integer, 1 when the current hour falls outside Resource's day
 * range and 0 otherwise, or a fixed value taken from the theme-mode setting. Four inputs feed it:
 * a timer started in the constructor, system time-set and timezone-changed broadcasts, theme-mode
 * setting events, and MirrorLink connection and night-mode broadcasts. nightState holds the last
 * clock-based or fixed value. The receivers write mirrorLinkState and firstConnectState directly,
 * which is why these fields are package-private. The first getNotifier call registers both
 * receivers and the setting listener, and destroy must run to unregister them.
 */
package com.autonavi.xmgd.middleware.notifier;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.Date;

public final class DayNightNotifier
  extends Notifier
  implements Notifier.IEventListener
{
  public static final String BROADCAST_CONNECTION_STATE = "com.htc.HTCMirrorLinkServer.CONNECTION_STATE";
  public static final String BROADCAST_NIGHT_MODE = "com.htc.HTCMirrorLinkServer.NIGHT_MODE";
  public static final int CONNECTION_STATE_CONNECTED = 1;
  public static final int CONNECTION_STATE_DISCONNECTED = 2;
  public static final String PARAM_CONNECTION_STATE = "IsConnected";
  public static final String PARAM_NIGHT_MODE = "IsNightMode";
  private static DayNightNotifier instance = null;
  private final BroadcastReceiver connectionReceiver;
  /**
   * 0 until a MirrorLink night-mode broadcast disagrees with the clock, then 1; any later
   * night-mode broadcast sets it to 2.
   */
  int firstConnectState = 0;
  /**
   * Uses the CONNECTION_STATE_* values and starts as 2, so the clock drives the state until a
   * broadcast says otherwise.
   */
  int mirrorLinkState = 2;
  private final Timer mTimer;
  /**
   * Field initializers run before the constructor body, so nightState already holds the clock
   * value when the timer and receivers are set up.
   */
  int nightState = judge();
  private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(this);
  
  private DayNightNotifier()
  {
    this.mTimer = new Timer(60000L, new DayNightTimerListener(this));
    // first tick at the start of the next minute
    this.mTimer.start((60 - new Date(System.currentTimeMillis()).getSeconds()) * 1000);
    IntentFilter localIntentFilter = new IntentFilter("android.intent.action.TIME_SET");
    localIntentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
    App.getApp().getApplicationContext().registerReceiver(this.timeChangeReceiver, localIntentFilter);
    // Theme-mode changes reach onEventOccured through this subscription; destroy removes it.
    SettingChangedNotifier.getNotifier().addListener(this);
    this.connectionReceiver = new MirrorLinkStateReceiver(this);
    IntentFilter localIntentFilter2 = new IntentFilter();
    localIntentFilter2.addAction("com.htc.HTCMirrorLinkServer.CONNECTION_STATE");
    localIntentFilter2.addAction("com.htc.HTCMirrorLinkServer.NIGHT_MODE");
    App.getApp().getApplicationContext().registerReceiver(this.connectionReceiver, localIntentFilter2);
  }
  
  /**
   * Lazily creates the single instance, so the first call also starts the timer and registers the
   * receivers.
   */
  public static synchronized DayNightNotifier getNotifier()
  {
    synchronized (DayNightNotifier.class) {
	    if (instance == null)
	    	instance = new DayNightNotifier();
	      DayNightNotifier localNotifier = instance;
	      return localNotifier;
    }
  }
  
  public static int judge()
  {
    int i = new Date(System.currentTimeMillis()).getHours();
    // Both bounds count as day. For example, with a day range of {6, 18}, hour 5 gives 1, hours 6
    // and 18 give 0, and hour 19 gives 1.
    if ((i < Resource.getResource().mDayRange[0]) || (i > Resource.getResource().mDayRange[1]))
      return 1;
    return 0;
  }
  
  public boolean isFirstConnectMirrorLink()
  {
    return this.firstConnectState == 1;
  }
  
  public boolean isMirrorLinkConnected()
  {
    return this.mirrorLinkState == 1;
  }
  
  public void destroy()
  {
    super.destroy();
    this.mTimer.stop();
    App.getApp().getApplicationContext().unregisterReceiver(this.timeChangeReceiver);
    App.getApp().getApplicationContext().unregisterReceiver(this.connectionReceiver);
    SettingChangedNotifier.getNotifier().removeListener(this);
    // Clearing the field makes the next getNotifier build a fresh instance that registers its
    // receivers again.
    instance = null;
  }
  
  public void onEventOccured(Notifier paramNotifier, Object paramObject)
  {
    // The payload is read as {setting id, ?, new value}; index 1 is not used here.
    if (((paramNotifier instanceof SettingChangedNotifier)) && ((paramObject instanceof int[])))
    {
      int[] arrayOfInt = (int[])paramObject;
      if (arrayOfInt[0] == Setting.SETTING_THEMEMODE)
      {
        // theme mode 2 follows the time of day
        if (arrayOfInt[2] == 2)
        {
          trigger();
        }
        else
        {
          // A fixed mode value is stored as nightState and published directly, bypassing the
          // clock.
          this.nightState = arrayOfInt[2];
          trigger(Integer.valueOf(arrayOfInt[2]));
        }
      }
    }
  }
  
  final void onTimeChanged()
  {
    if (Tool.LOG)
      Tool.LOG_I("middleware", "[DayNightNotifier]DayNightNotifer.timeChanged");
    // While MirrorLink is connected, its night-mode broadcast decides the state, so ticks are
    // ignored. In follow-clock mode, a value is published only when it changes, not on every tick.
    if ((this.mirrorLinkState != 1) && (Setting.getObject().getValue(Setting.SETTING_THEMEMODE) == 2))
    {
      int i = judge();
      if (this.nightState != i)
      {
        this.nightState = i;
        trigger(Integer.valueOf(this.nightState));
      }
    }
  }
  
  public void trigger()
  {
    // Recomputes from the clock and publishes even when the value is unchanged. Both a theme
    // switch to mode 2 and a MirrorLink connection change use this.
    this.nightState = judge();
    trigger(Integer.valueOf(this.nightState));
  }
}
