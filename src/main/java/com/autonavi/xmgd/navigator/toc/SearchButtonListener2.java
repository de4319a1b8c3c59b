/*
 * Click handler that forwards every click to Spell.startSearch().
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class SearchButtonListener2 implements View.OnClickListener {
	private Spell spell;

	SearchButtonListener2(Spell spell) {
		this.spell = spell;
	}

	@Override
	public void onClick(View v) {
		spell.startSearch();
	}
}
