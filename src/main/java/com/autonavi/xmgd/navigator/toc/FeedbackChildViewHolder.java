/*
 * Holds the text view of one child row in HistoryAdapter, kept in the row's tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.widget.TextView;

final class FeedbackChildViewHolder {
	TextView text;
	
	FeedbackChildViewHolder(HistoryAdapter adapter)
	{
		
	}
}
