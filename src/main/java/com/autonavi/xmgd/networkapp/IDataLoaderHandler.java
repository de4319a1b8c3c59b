/*
 * Contract for a paged data source: callers start a search, request further pages with getNext,
 * and read the loading flag and item counts, while IDataLoadedCallback observers receive each
 * batch with a success flag and an error code.
 */
package com.autonavi.xmgd.networkapp;

import java.util.ArrayList;

public abstract interface IDataLoaderHandler
{
  public abstract void getNext();

  public abstract void removeAll();

  public abstract void registerObserver(IDataLoadedCallback paramIDataLoadedCallback);

  public abstract void removeObserver(IDataLoadedCallback paramIDataLoadedCallback);

  public abstract void notifyObservers(ArrayList paramArrayList, boolean paramBoolean, String paramString);

  public abstract void startSearch();

  public abstract boolean isLoading();

  public abstract int getCurItems();
  
  public abstract int getMaxItems();

  public static abstract interface IDataLoadedCallback
  {
    public abstract void dataLoaded(ArrayList paramArrayList, boolean paramBoolean, String paramString);
  }
}
