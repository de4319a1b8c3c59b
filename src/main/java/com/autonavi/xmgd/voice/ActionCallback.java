/*
 * Callback that receives an ActionInfo describing an action to perform.
 */
package com.autonavi.xmgd.voice;

public interface ActionCallback {
    public void onAction(ActionInfo actionInfo);
}
