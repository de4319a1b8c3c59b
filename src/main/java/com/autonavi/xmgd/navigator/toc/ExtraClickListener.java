/*
 * Forwards each click to a new SpeechClickListener for the same SearchAndResult, so this button
 * acts exactly as that listener does.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

/**
 * The search box's second button, its voice button, shown when the config flag allows it.
 */
final class ExtraClickListener implements View.OnClickListener {

	ExtraClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SpeechClickListener(activity).onClick(v);
	}

	private SearchAndResult activity;
}
