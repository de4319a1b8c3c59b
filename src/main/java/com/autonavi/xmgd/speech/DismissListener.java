/*
 * When the recognizer dialog is dismissed, tells the service's current listener that speech has
 * ended, if one is set.
 */
package com.autonavi.xmgd.speech;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

	private IflytekSpeechService owner;

	DismissListener(final IflytekSpeechService owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (owner.listener != null) {
			owner.listener.onEndOfSpeech();
		}
	}
	
}
