/*
 * A click listener that makes a title button behave as the back key on SearchAndResult.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title button goes back, by a full back key press.
 */
final class RightTitleClickListener implements View.OnClickListener {

	RightTitleClickListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A down event followed by an up event lets the activity's usual back handling run as it
		// would for a real key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private SearchAndResult activity;
}
