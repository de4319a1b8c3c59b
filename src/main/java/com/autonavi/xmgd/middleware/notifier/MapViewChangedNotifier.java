package com.autonavi.xmgd.middleware.notifier;

/**
 * A listener hub with no state for map view changes. destroy() drops all listeners.
 */
public final class MapViewChangedNotifier
  extends Notifier
{
  private static MapViewChangedNotifier instance = null;
  
  private MapViewChangedNotifier()
  {
  }
  
  public static synchronized MapViewChangedNotifier getNotifier()
  {
    synchronized (MapViewChangedNotifier.class) {
	    if (instance == null)
	    	instance = new MapViewChangedNotifier();
	      MapViewChangedNotifier localNotifier = instance;
	      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
