/*
 * Lazily created single Notifier that carries no state; publishers call trigger on it. destroy
 * clears listeners and the instance, so the next getNotifier starts with no listeners.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class NavigateNotifier
  extends Notifier
{
  private static NavigateNotifier instance = null;
  
  private NavigateNotifier()
  {
  }
  
  public static synchronized NavigateNotifier getNotifier()
  {
    synchronized (NavigateNotifier.class) {
	    if (instance == null)
	    	instance = new NavigateNotifier();
      NavigateNotifier localNotifier = instance;
      return localNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
