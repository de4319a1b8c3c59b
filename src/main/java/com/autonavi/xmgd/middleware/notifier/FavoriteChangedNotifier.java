/*
 * Lazily created single Notifier with no state of its own; callers publish through the inherited
 * trigger. destroy drops all listeners and clears the instance, so the next getNotifier returns a
 * new, empty notifier.
 */
package com.autonavi.xmgd.middleware.notifier;

public class FavoriteChangedNotifier
  extends Notifier
{
  private static FavoriteChangedNotifier instance = null;
  
  private FavoriteChangedNotifier()
  {
  }
  
  public static synchronized FavoriteChangedNotifier getNotifier()
  {
    synchronized (FavoriteChangedNotifier.class) {
	    if (instance == null)
	    	instance = new FavoriteChangedNotifier();
	      FavoriteChangedNotifier localFavoriteChangedNotifier = instance;
	      return localFavoriteChangedNotifier;
    }
  }
  
  public void destroy()
  {
    super.destroy();
    instance = null;
  }
}
