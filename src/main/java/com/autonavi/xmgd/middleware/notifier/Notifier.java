/*
 * Base class for all these notifiers: it keeps an ordered list of listeners and delivers each
 * trigger payload to them. Delivery is synchronous on the caller's thread, in registration order,
 * and each listener receives the notifier itself so one listener can tell several sources apart.
 * The list is a plain ArrayList with no locking.
 */
package com.autonavi.xmgd.middleware.notifier;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Notifier
{
  private ArrayList listeners = new ArrayList();
  
  private boolean containsListener(IEventListener lsn)
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    	if (localIterator.next() == lsn) {
	      return true;
	    }
    return false;
  }
  
  protected void destroy()
  {
    removeAllListeners();
  }
  
  public final String[] getListenerList()
  {
    String[] arrayOfString = new String[this.listeners.size()];
    int i = 0;
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      // Reports each listener's toString in registration order.
      arrayOfString[i] = localIterator.next().toString();
      i++;
    }
    return arrayOfString;
  }
  
  public final void addListener(IEventListener paramIEventListener)
  {
    if(paramIEventListener == null){
    	return;
    }
    else if(!(paramIEventListener instanceof IEventListener))
    	return;
    else if(this.containsListener(paramIEventListener))
    	return;

    this.listeners.add(paramIEventListener);
  }
  
  private void removeAllListeners()
  {
    this.listeners.clear();
  }
  
  public final void removeListener(IEventListener paramIEventListener)
  {
   if(paramIEventListener != null)
	   this.listeners.remove(paramIEventListener);
  }
  
  public final void trigger(Object paramObject)
  {
    Iterator localIterator = this.listeners.iterator();
    // Listeners must not add or remove listeners on this notifier from inside onEventOccured,
    // because the ArrayList iterator is fail-fast and can throw ConcurrentModificationException.
    while (localIterator.hasNext())
    	((IEventListener)localIterator.next()).onEventOccured(this, paramObject);
  }
  
  public abstract interface IEventListener
  {
    public abstract void onEventOccured(Notifier paramNotifier, Object paramObject);
  }
}
