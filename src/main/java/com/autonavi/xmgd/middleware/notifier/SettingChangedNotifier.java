/*
 * Lazily created single Notifier with no state; publishers post setting events to it through
 * trigger. destroy removes all listeners and drops the instance.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class SettingChangedNotifier
  extends Notifier
{
  private static SettingChangedNotifier instance = null;
  
  private SettingChangedNotifier()
  {
  }
  
  public static synchronized SettingChangedNotifier getNotifier()
  {
    synchronized (SettingChangedNotifier.class) {
	    if (instance == null)
	    	instance = new SettingChangedNotifier();
      SettingChangedNotifier localNotifier = instance;
      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
