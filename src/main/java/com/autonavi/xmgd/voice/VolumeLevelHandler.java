/*
 * Steps a progress indicator's image level on a 200 ms message loop between start and stop.
 */
package com.autonavi.xmgd.voice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

final class VolumeLevelHandler extends Handler {
    /**
     * Stops a second start from queueing a second loop, and lets handleMessage drop messages still
     * queued after stop.
     */
    private boolean running = false;
    private VoiceModeView view;
    private int tick;

    VolumeLevelHandler(VoiceModeView view) {
        this.view = view;
    }

    final void start() {
        if (!running) {
            running = true;
            tick = 0;
            sendEmptyMessageDelayed(0, 200);
        }
    }

    final void stop() {
        running = false;
        removeMessages(0);
        ImageView mProgressIndicator = view.progressIndicator;
        mProgressIndicator.setImageLevel(0);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running)
            return;
        ImageView mProgressIndicator = view.progressIndicator;
        // With integer division, tick 1 gives level 0, tick 3 gives 1, tick 99 gives 35 and tick
        // 100 gives 36.
        tick++;
        // spreads 20 seconds of 200 ms ticks over 36 indicator levels
        int v = tick * 200 * 36 / 20000;
        Log.i("mCurrentStatus", "level = " + v);
        // Past level 35 the indicator resets to 0 and tick restarts, so the loop keeps cycling
        // until stop is called.
        if (v > 35) {
            VoiceModeHelper helper = view.modeListener;
            if (helper != null) {
            }
            mProgressIndicator.setImageLevel(0);
            tick = 0;
            sendEmptyMessageDelayed(0, 200);
        } else {
            mProgressIndicator.setImageLevel(v);
            sendEmptyMessageDelayed(0, 200);
        }
    }
}
