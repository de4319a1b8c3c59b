/*
 * Runs the GDMenuItem at the tapped list position in Feedback's menu.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDMenuItem;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private Feedback feedback;
	ListItemClickListener(Feedback feedback)
	{
		this.feedback=feedback;
	}
	/**
	 * The position indexes feedback.menuItems directly; this matches FeedbackAdapter, which builds
	 * one row per item in that order.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((GDMenuItem) feedback.menuItems.get(position)).onItemClick();
	}

}
