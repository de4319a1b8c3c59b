/*
 * Stops speech output and sets the shared in-call flag when a call rings or is answered, and
 * clears the flag once the phone is idle.
 */
package com.autonavi.xmgd.controls;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.config.AppConfig;
import com.meltadex.tts.TtsService;

/**
 * 类：GDPhoneStateListener
 */
public class GDPhoneStateListener extends PhoneStateListener {
	/**
	 * 通话状态改变时的处理
	 * 
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)
		{
			// stop is called only when the speech service reports a successful start.
			if (TtsService.isTTSSuccess()) {
				TtsService.getService().stop();
			}
			AppConfig.inCall =true;
		}else if(state == TelephonyManager.CALL_STATE_IDLE)
		{
			AppConfig.inCall =false;
		}
	}
	

}
