/*
 * Forwards the recognizer dialog's callbacks to the owning service's ResultCollector, so dialog
 * and dialog-less recognition share one result path.
 */
package com.autonavi.xmgd.speech;

import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

final class DialogResultListener implements RecognizerDialogListener {

	private IflytekSpeechService owner;

	DialogResultListener(final IflytekSpeechService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onEnd(SpeechError error) {
		owner.resultCollector.onEnd(error);
	}

	@Override
	public final void onResults(ArrayList results, boolean isLast) {
		// The collector measures resultTime on the last batch from this stamp, so it is set before
		// forwarding.
		owner.lastSpeechTime = System.currentTimeMillis();
		owner.resultCollector.onResults(results, isLast);
	}
}
