/*
 * Publishes a Boolean that is true only when the map engine reports map mode 2 and a nonzero map
 * block. It recomputes on a NavigateNotifier event carrying a NotifierParam with mType 2, or on a
 * MapCenterChangedNotifier event carrying an Integer; other payloads are ignored. The constructor
 * subscribes to both sources, which creates those singletons if needed, and destroy unsubscribes.
 */
package com.autonavi.xmgd.middleware.notifier;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

public class Map3Dand25DChangedNotifier
  extends Notifier
  implements Notifier.IEventListener
{
  private static Map3Dand25DChangedNotifier instance = null;
  
  private Map3Dand25DChangedNotifier()
  {
    MapCenterChangedNotifier.getNotifier().addListener(this);
    NavigateNotifier.getNotifier().addListener(this);
  }
  
  public static synchronized Map3Dand25DChangedNotifier getNotifier()
  {
    synchronized (Map3Dand25DChangedNotifier.class) {
	    if (instance == null)
	    	instance = new Map3Dand25DChangedNotifier();
	      Map3Dand25DChangedNotifier localNotifier = instance;
	      return localNotifier;
    }
  }
  
  private boolean existReal3dData()
  {
    boolean bool = false;
    // Both engine parameters are read fresh on each call; nothing is cached between events.
    if ((2 == MapEngine.MEK_GetParam(Const.GD_MAP_MODE)) && (MapEngine.MEK_GetParam(Const.GD_MAP_BLOCK) != 0))
      bool = true;
    return bool;
  }
  
  public void destroy()
  {
    super.destroy();
    // The source notifiers are separate singletons, so without these removals the discarded
    // instance would stay registered and keep publishing.
    MapCenterChangedNotifier.getNotifier().removeListener(this);
    NavigateNotifier.getNotifier().removeListener(this);
    instance = null;
  }
  
  public void onEventOccured(Notifier paramNotifier, Object paramObject)
  {
    if ((paramNotifier instanceof NavigateNotifier))
    {
      if ((!(paramObject instanceof NotifierParam)) || (((NotifierParam)paramObject).mType != 2))
      	return;
	    trigger(Boolean.valueOf(existReal3dData()));
	    return;
    }
    if ((paramNotifier instanceof MapCenterChangedNotifier))
    {
      if ((paramObject instanceof Integer))
      {
        trigger(Boolean.valueOf(existReal3dData()));
        return;
      }
    }
  }
  
  /**
   * Lets callers publish the current value on demand without waiting for an event.
   */
  public void trigger()
  {
    trigger(Boolean.valueOf(existReal3dData()));
  }
}
