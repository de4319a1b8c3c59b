/*
 * Negative-button handler for FeedbackHistory's clear-confirmation dialog; it does nothing beyond
 * closing it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {

	ClearCancelListener(FeedbackHistory history)
	{}
	public void onClick(DialogInterface dialog, int which) {

	}
}
