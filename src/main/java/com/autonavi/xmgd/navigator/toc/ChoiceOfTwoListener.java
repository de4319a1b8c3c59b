/*
 * Records which of two dialog rows was tapped in the owner's selectItem, for a confirm listener to
 * read later.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class ChoiceOfTwoListener implements
		android.content.DialogInterface.OnClickListener {

	private SystemConfig owner;

	ChoiceOfTwoListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Any other position leaves selectItem untouched.
		switch (arg1) {
		case 0:
			owner.selectItem = 0;
			break;
		case 1:
			owner.selectItem = 1;
			break;
		}

	}
}
