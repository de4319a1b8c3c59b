/*
 * Timer callback that polls the TTS service while the Logo screen starts up. Once speech has
 * succeeded or is no longer playing, it stops the timer and calls onInitFinished.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.Toast;

import com.autonavi.xmgd.networkapp.ITimerListener;
import com.meltadex.tts.TtsService;

import java.util.Calendar;

final class LogoTtsTimerListener implements ITimerListener {
	
	private Logo logo;
	LogoTtsTimerListener(Logo logo)
	{
		this.logo=logo;
	}
	public void onTimer() {
		Calendar temp = Calendar.getInstance();
		// After more than 5000 ms since logo.startTime, a toast appears. It repeats on each later
		// tick until the wait ends.
		if(temp.getTimeInMillis()-logo.startTime > 5000)
		{
			Toast.makeText(logo, "can't wait for TTS finish ! ", Toast.LENGTH_LONG).show();
		}

		// Either condition ends the wait. The timer is stopped before onInitFinished runs.
		if(TtsService.isTTSSuccess() || TtsService.getService().isPlaying()==false)
		{
			logo.ttsTimer.stop();
			logo.onInitFinished();
		}
	}

}
