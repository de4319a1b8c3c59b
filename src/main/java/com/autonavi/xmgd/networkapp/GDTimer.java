/*
 * Repeating timer run by a Handler on the main looper: each tick is one delayed message with what
 * 0, and doHandleMessage calls the listener and queues the next tick while running. start fires
 * the first tick at once, start(long) waits that delay first, and the startWithTimes variants cap
 * how many ticks run before the timer stops itself.
 */
package com.autonavi.xmgd.networkapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class GDTimer extends Handler {

    public static final int TIMER_STOP = 0;
    public static final int TIMER_RUNNING = 1;
    public static final int TIMER_PAUSE = 2;

    private int status = TIMER_STOP;
    private int counter;
    private int times;
    private long delayMillis;
    private ITimerListener who = null;

    public GDTimer(long delayMillis, ITimerListener who) {
        super(Looper.getMainLooper());
        this.delayMillis = delayMillis;
        this.who = who;
    }

    /**
     * Removing the pending tick first keeps at most one tick queued.
     */
    private void delay(long delayMillis) {
        removeMessages(0);
        sendEmptyMessageDelayed(0, delayMillis);
    }

    private void doHandleMessage() {
        counter++;
        // A times of zero or less means no limit. With times 3, ticks 1 to 3 call the listener and
        // tick 4 stops the timer.
        if (times > 0 && counter > times) {
            stop();
        } else {
            // A paused timer does not reschedule itself; resume queues the next tick.
            if (who != null && status == TIMER_RUNNING) {
                who.onTimer();
            }
            if (status == TIMER_RUNNING) {
                delay(delayMillis);
            }
        }
    }

    public final long getDelay() {
        return delayMillis;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final void handleMessage(Message msg) {
        doHandleMessage();
    }

    public final void pause() {
        if (status == TIMER_RUNNING) {
            status = TIMER_PAUSE;
        }
    }

    /**
     * If the paused tick has already been handled, a full delay passes before the next one.
     */
    public final void resume() {
        if (status == TIMER_PAUSE) {
            status = TIMER_RUNNING;
            if (!hasMessages(0)) {
                delay(delayMillis);
            }
        }
    }

    /**
     * Takes effect when the next tick is scheduled; a tick already queued keeps its old delay.
     */
    public final void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * times is not reset here, so a plain start after startWithTimes keeps the earlier limit.
     */
    public final void start() {
        if (status != TIMER_RUNNING) {
            status = TIMER_RUNNING;
            doHandleMessage();
        }
    }

    public final void start(long delayMillis) {
        if (status != TIMER_RUNNING) {
            status = TIMER_RUNNING;
            delay(delayMillis);
        }
    }

    public final void startWithTimes(int times) {
        this.times = times;
        counter = 0;
        start();
    }

    public final void startWithTimes(long delayMillis, int times) {
        this.times = times;
        counter = 0;
        start(delayMillis);
    }

    /**
     * Acts only while running; a paused timer keeps its TIMER_PAUSE status and its counter.
     */
    public final void stop() {
        if (status == TIMER_RUNNING) {
            removeMessages(0);
            status = TIMER_STOP;
            counter = 0;
        }
    }

}
