/*
 * Receives the init result for Logo and decides whether to finish startup now, wait on a TTS
 * timer, or just mark that Logo can go next.
 */
package com.autonavi.xmgd.navigator.toc;

import com.meltadex.tts.TtsService;

import java.util.Calendar;

public class LogoLoadCallback {
    final Logo logo;

    LogoLoadCallback(Logo logo) {
        this.logo = logo;
    }

    public void handleTtsResult(Object result) {
        this.logo.initSuccess = ((Boolean) result).booleanValue();
        if (this.logo.isNavigatorRunning()) {
            // Startup finishes unless TTS has not yet succeeded and is still playing; in that case
            // the wait start time is taken once, with -1 meaning unset, and ttsTimer is started.
            if (TtsService.isTTSSuccess() || !TtsService.getService().isPlaying()) {
                this.logo.onInitFinished();
                return;
            } else {
                if (this.logo.startTime == -1) {
                    this.logo.startTime = Calendar.getInstance().getTimeInMillis();
                }
                this.logo.ttsTimer.start();
                return;
            }
        }
        // When the navigator is not running, only the goNext flag is set, so Logo continues later.
        this.logo.goNext = true;
    }
}
