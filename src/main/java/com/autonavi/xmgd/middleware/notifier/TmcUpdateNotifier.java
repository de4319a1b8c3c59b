/*
 * Lazily created single Notifier holding no state; callers publish through trigger. destroy clears
 * the listeners and the instance, so getNotifier then builds a new one.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class TmcUpdateNotifier
  extends Notifier
{
  private static TmcUpdateNotifier instance = null;
  
  private TmcUpdateNotifier()
  {
  }
  
  public static synchronized TmcUpdateNotifier getNotifier()
  {
    synchronized (TmcUpdateNotifier.class) {
	    if (instance == null)
	    	instance = new TmcUpdateNotifier();
      TmcUpdateNotifier localNotifier = instance;
      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
