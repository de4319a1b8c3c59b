/*
 * Records which of three dialog rows was tapped in the owner's selectItem, for a confirm listener
 * to read later.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ChoiceOfThreeBListener implements
		android.content.DialogInterface.OnClickListener {

	private SystemConfig owner;

	ChoiceOfThreeBListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Positions outside 0 to 2 leave selectItem untouched.
		switch (arg1) {
		case 0:
			owner.selectItem = 0;
			break;
		case 1:
			owner.selectItem = 1;
			break;
		case 2:
			owner.selectItem = 2;
			break;
		}

	}
}
