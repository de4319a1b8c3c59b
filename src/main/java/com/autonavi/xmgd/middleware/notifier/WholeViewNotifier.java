/*
 * Lazily created single Notifier with no fields beyond its listeners; payloads pass through
 * trigger unchanged. destroy empties the listeners and resets the singleton.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class WholeViewNotifier
  extends Notifier
{
  private static WholeViewNotifier instance = null;
  
  private WholeViewNotifier()
  {
  }
  
  public static synchronized WholeViewNotifier getNotifier()
  {
    synchronized (WholeViewNotifier.class) {
	    if (instance == null)
	    	instance = new WholeViewNotifier();
	      WholeViewNotifier localWholeViewNotifier = instance;
	      return localWholeViewNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
