/*
 * Turns the keyboard's search action into a click on Spell's searchButton, so both paths run the
 * same search.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener2 implements TextView.OnEditorActionListener {
	private Spell spell;

	EditorActionListener2(Spell spell) {
		this.spell = spell;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// This method is called when the 'search' button is pressed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			spell.searchButton.performClick();
			return true;
		}
		// Other actions return false, leaving the event unconsumed.
		return false;
	}

}
