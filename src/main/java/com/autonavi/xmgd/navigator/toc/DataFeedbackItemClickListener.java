/*
 * Routes a tap on a list row to the GDMenuItem at the same index in DataFeedbackList.items and
 * calls its onItemClick.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDMenuItem;

final class DataFeedbackItemClickListener implements AdapterView.OnItemClickListener {
	private DataFeedbackList list;

	DataFeedbackItemClickListener(DataFeedbackList list) {
		this.list = list;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((GDMenuItem) list.items.get(position)).onItemClick();
    }
}
