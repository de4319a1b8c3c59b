/*
 * Shows or hides a SearchBoxNoCache's clear button as the text changes, fading it out over 98 ms
 * when the text becomes empty and fading it in when text appears.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class SearchBoxNoCacheTextWatcher implements TextWatcher {

	final SearchBoxNoCache cache;
	
	SearchBoxNoCacheTextWatcher(SearchBoxNoCache sb) {
		cache = sb;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field's current text rather than the passed Editable; equalsIgnoreCase against
		// an empty string only tests for emptiness.
		if (cache.editText.getEditableText().toString().equalsIgnoreCase("")) {
			cache.clearButton.setVisibility(View.GONE);
			Animation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(98);
			cache.clearButton.startAnimation(fade);
		} else {
			// The visibility check stops the fade-in from restarting on each keystroke while the
			// button is already shown.
			if (cache.clearButton.getVisibility() != View.VISIBLE) {
				cache.clearButton.setVisibility(View.VISIBLE);
				Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
				fadeIn.setDuration(98);
				cache.clearButton.startAnimation(fadeIn);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
