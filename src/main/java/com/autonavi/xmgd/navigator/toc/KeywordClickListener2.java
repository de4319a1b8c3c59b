/*
 * Clicking the view opens the drop-down of Spell's keywordEdit field.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class KeywordClickListener2 implements View.OnClickListener {
	private Spell spell;

	KeywordClickListener2(Spell spell) {
		this.spell = spell;
	}

	@Override
	public void onClick(View v) {
		spell.keywordEdit.showDropDown();
	}

}
