package com.autonavi.xmgd.middleware.notifier;

/**
 * A listener hub with no state for route events. destroy() drops the singleton and clears
 * listeners.
 */
public final class RouteNotifier
  extends Notifier
{
  private static RouteNotifier instance = null;
  
  private RouteNotifier()
  {
  }
  
  public static synchronized RouteNotifier getNotifier()
  {
    synchronized (RouteNotifier.class) {
	    if (instance == null)
	    	instance = new RouteNotifier();
	      RouteNotifier localRouteNotifier = instance;
	      return localRouteNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
