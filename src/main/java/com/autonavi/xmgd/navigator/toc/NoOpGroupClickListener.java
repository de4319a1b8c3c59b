/*
 * Group click handler that does nothing and returns false, so the expandable list still runs its
 * default expand or collapse.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.ExpandableListView;

final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {

	NoOpGroupClickListener(CitySelect citySelect) {
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
}
