/*
 * Click listener that forwards every tap to FavoriteEdit.access$100 with its stored FavoriteEdit.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class FavoriteEditClickListener implements View.OnClickListener {
	private FavoriteEdit edit;

	FavoriteEditClickListener(FavoriteEdit edit) {
		this.edit = edit;
	}

    @Override
    public final void onClick(View view) {
        FavoriteEdit.access$100(edit);
    }
}
