/*
 * Mutable pair of a type tag and a payload; LocationNotifier reuses one instance for every event
 * it publishes.
 */
package com.autonavi.xmgd.middleware.notifier;

public final class NotifierParam
{
  public Object mObject;
  public int mType;
}
