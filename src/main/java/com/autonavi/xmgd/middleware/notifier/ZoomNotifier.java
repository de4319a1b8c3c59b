/*
 * Lazily created single Notifier without state of its own; publishers call trigger. destroy
 * removes listeners and clears the instance for recreation.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class ZoomNotifier
  extends Notifier
{
  private static ZoomNotifier instance = null;
  
  private ZoomNotifier()
  {
  }
  
  public static synchronized ZoomNotifier getNotifier()
  {
    synchronized (ZoomNotifier.class) {
	    if (instance == null)
	    	instance = new ZoomNotifier();
      ZoomNotifier localNotifier = instance;
      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
