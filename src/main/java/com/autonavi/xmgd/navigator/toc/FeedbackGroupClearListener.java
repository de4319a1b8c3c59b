/*
 * Clear button on a history group header. It reads the category code that HistoryAdapter put in
 * the button's tag and opens the clear-confirmation dialog.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class FeedbackGroupClearListener implements View.OnClickListener {

	private HistoryAdapter adapter;
	FeedbackGroupClearListener(HistoryAdapter adapter)
	{
		this.adapter=adapter;
	}
	public void onClick(View v) {
		adapter.history.requestType=(String)v.getTag();
		adapter.history.showDialog(0);
	}

}
