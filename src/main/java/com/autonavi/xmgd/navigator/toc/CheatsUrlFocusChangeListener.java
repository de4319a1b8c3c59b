/*
 * Saves one row's edited value into the adapter's CheatsUrlItem when the field loses focus, so
 * edits reach the list even without an editor action.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class CheatsUrlFocusChangeListener implements View.OnFocusChangeListener {
	private final CheatsUrlViewHolder holder;
	private final int position;
	private CheatsUrlListAdapter adapter;

	CheatsUrlFocusChangeListener(CheatsUrlListAdapter adapter,
			CheatsUrlViewHolder holder1, int pos1) {
		holder = holder1;
		position = pos1;
		this.adapter = adapter;
	}

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // Only losing focus writes back; gaining focus leaves the item unchanged.
        if (!flag) {
            ((CheatsUrlItem) adapter.items.get(position)).value =
                    (holder.valueView.getText().toString());
        }
    }
}
