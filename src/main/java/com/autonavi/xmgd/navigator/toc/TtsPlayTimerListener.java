/*
 * Timer listener that waits until TTS is ready and idle, then stops mapOpera.ttsTimer and plays
 * the pending text; on any other tick it does nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.networkapp.ITimerListener;
import com.meltadex.tts.TtsService;

final class TtsPlayTimerListener implements ITimerListener {

	private MapOpera mapOpera = null;

	TtsPlayTimerListener(MapOpera c) {
		mapOpera = c;
	}

	@Override
	public void onTimer() {
	
		if (TtsService.isTTSSuccess()) {
			if (false == TtsService.getService().isPlaying()) {
				mapOpera.ttsTimer.stop();
				mapOpera.playPendingTts();
			}
		}
	}
}
