/*
 * Click handler attached to the shortcut dialog's add button.
 */
package com.autonavi.xmgd.shortcut;

import android.view.View;

final class AddButtonListener implements View.OnClickListener {

	AddButtonListener(final ShortcutDialog dialog) {
	}

	@Override
	public final void onClick(View view) {
	}

}
