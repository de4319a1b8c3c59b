/*
 * Callback that GDTimer invokes on each tick while running.
 */
package com.autonavi.xmgd.networkapp;

public interface ITimerListener {
    abstract void onTimer();
};
