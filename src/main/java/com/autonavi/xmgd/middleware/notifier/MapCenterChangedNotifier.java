package com.autonavi.xmgd.middleware.notifier;

/**
 * A listener hub with no state. Map center changes are published here, and
 * Map3Dand25DChangedNotifier listens to it.
 */
public final class MapCenterChangedNotifier
  extends Notifier
{
  private static MapCenterChangedNotifier instance = null;
  
  private MapCenterChangedNotifier()
  {
  }
  
  public static synchronized MapCenterChangedNotifier getNotifier()
  {
    synchronized (MapCenterChangedNotifier.class) {
	    if (instance == null)
	    	instance = new MapCenterChangedNotifier();
	      MapCenterChangedNotifier localNotifier = instance;
	      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
