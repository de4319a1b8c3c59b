/*
 * Click handler that forwards every click on its view to Spell.selectArea().
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class AreaButtonListener implements View.OnClickListener
{
	private Spell spell;

	AreaButtonListener(Spell spell)
	{
		this.spell = spell;
	}

	@Override
	public void onClick(View v)
	{
		spell.selectArea();
	}
}
