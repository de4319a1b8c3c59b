/*
 * Copies the text of one row's value field back into the CheatsUrlItem at the same position when
 * the keyboard fires an editor action, so the adapter's list matches what was typed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.widget.TextView;

final class CheatsUrlEditorActionListener implements TextView.OnEditorActionListener {
	private final CheatsUrlViewHolder holder;
	private final int position;
	private CheatsUrlListAdapter adapter;

	CheatsUrlEditorActionListener(CheatsUrlListAdapter adapter,
			CheatsUrlViewHolder holder1, int pos1) {
		holder = holder1;
		position = pos1;
		this.adapter = adapter;
	}

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        ((CheatsUrlItem) adapter.items.get(position)).value =
                (holder.valueView.getText().toString());
        // Returning false lets the framework still apply its default handling for the action.
        return false;
    }
}
