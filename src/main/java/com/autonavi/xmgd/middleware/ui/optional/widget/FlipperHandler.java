/*
 * While the flipper is running, each message with what 1 either shows the next view or uses up one
 * pending skip, then requeues itself after flipInterval milliseconds.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.os.Handler;
import android.os.Message;

/**
 * FlipperHandler
 *
 */
class FlipperHandler extends Handler {

	final YHViewFlipper flipper;
	
	FlipperHandler(YHViewFlipper vf) {
		flipper = vf;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && flipper.running) {
			if (flipper.skipCount == 0) {
				flipper.showNext();
			} else {
				flipper.skipCount--;
			}
			sendMessageDelayed(obtainMessage(1), flipper.flipInterval);
		}
	}
}
