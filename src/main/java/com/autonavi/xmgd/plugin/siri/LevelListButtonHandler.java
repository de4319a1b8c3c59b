/*
 * Drives the progress frames: each message shows the button's current level and schedules the next
 * one 98 ms later on the main looper, as long as animating is true.
 */
package com.autonavi.xmgd.plugin.siri;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.middleware.utility.Tool;

class LevelListButtonHandler extends Handler {

    final LevelListButton button;

    LevelListButtonHandler(LevelListButton button, Looper looper) {
        super(looper);
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        if (Tool.LOG) {
        	Tool.LOG_I("middleware", "[LevelListButton]handleMessage=" + button.level);
        }
        
        Drawable background = button.getBackground();
        if (background != null && button.animating) {
            // Frames run from 4 to maxLevel minus one: with maxLevel 7 it shows 4, 5, 6, then
            // level 7 triggers a reset and 4 shows again. A maxLevel of 4 or less shows 4 on every
            // tick.
            if (button.level < 4 || button.level >= button.maxLevel) {
                button.level = 4;
                background.setLevel(button.level++);

                // Resends with the same what, so removeMessages(1) in the button still cancels the
                // loop.
                sendEmptyMessageDelayed(what, 98);
            }
            else {
                background.setLevel(button.level++);
                sendEmptyMessageDelayed(what, 98);
            }
        }
    }
}
