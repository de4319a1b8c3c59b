/*
 * Runs the search when Enter is released in the search input. It builds a new
 * SearchButtonClickListener, so Enter and the button behave the same.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search input runs the search.
 */
final class SearchKeyListener implements View.OnKeyListener {

	SearchKeyListener(SearchAndResult activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the Enter key-up runs the search and is consumed. The key-down returns false and
		// passes on.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			new SearchButtonClickListener(activity).onClick(v);
			return true;
		}
		return false;
	}

	private SearchAndResult activity;
}
