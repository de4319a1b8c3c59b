/*
 * Click handler for one grid cell. It closes the dialog first, then passes the shortcut id stored
 * at its position to the dialog's listener, if one is set.
 */
package com.autonavi.xmgd.shortcut;

import android.view.View;

final class ShortcutItemClickListener implements View.OnClickListener {

	private final int position;
	private ShortcutAdapter adapter;
	
	ShortcutItemClickListener(final ShortcutAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.dialog.dismiss();
		
		if (this.adapter.dialog.listener != null) {
			// The Integer from the list is unboxed to the int that the callback takes.
			this.adapter.dialog.listener.onShortcutSelected(
					(Integer)this.adapter.dialog.shortcuts.get(position));
		}
	}

}
