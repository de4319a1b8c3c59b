/*
 * Serializable holder that pairs an integer action type with an untyped payload.
 */
package com.autonavi.xmgd.voice;

import java.io.Serializable;

public final class ActionInfo implements Serializable {
    public int actionType;
    public Object payload;
}
