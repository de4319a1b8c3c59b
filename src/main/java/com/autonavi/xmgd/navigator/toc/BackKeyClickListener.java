/*
 * Turns a click into a complete Back key press on the search result activity, so the button acts
 * like the hardware Back key.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyClickListener implements View.OnClickListener {

	BackKeyClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Default Activity Back handling tracks the down event and acts on the matching up, so
		// both are dispatched in that order.
		KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(keyDown);

		KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(keyUp);
	}

	private SearchResultActivity activity;
}
