/*
 * Opens FeedbackDetail for the history entry that was tapped in FeedbackHistory's expandable list.
 * It passes the entry's id, data type and type as intent extras.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Map.Entry;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
 
	private FeedbackHistory history;
	ChildClickListener(FeedbackHistory history)
	{
		this.history=history;
	}
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {

		// HistoryAdapter.getChild returns a map entry keyed by string whose value is the
		// HistoryItem. That entry type is why the cast is needed.
		Entry<String,HistoryItem> object=
					(Entry<String,HistoryItem>) history.adapter.getChild(groupPosition, childPosition);
		HistoryItem item=object.getValue();
		Intent intent=new Intent(history,FeedbackDetail.class);
		intent.putExtra("id", item.id);
		intent.putExtra("datatype",item.dataType);
		intent.putExtra("type", item.type);
		history.startActivity(intent);
		// Returning false marks the click as not consumed, so ExpandableListView still runs its
		// own default handling.
		return false;
	}

}
