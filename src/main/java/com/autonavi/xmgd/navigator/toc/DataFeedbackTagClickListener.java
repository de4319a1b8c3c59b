/*
 * Click listener that reads an Integer index from the clicked view's tag and calls onItemClick on
 * the GDMenuItem at that index in DataFeedbackList.items.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDMenuItem;

final class DataFeedbackTagClickListener implements View.OnClickListener {
	private DataFeedbackList list;

	DataFeedbackTagClickListener(DataFeedbackList list) {
		this.list = list;
	}

    @Override
    public final void onClick(View v) {
        ((GDMenuItem) list.items.get(((Integer) v.getTag()).intValue()))
                .onItemClick();
    }
}
