/*
 * Runs the menu item whose index is stored in the clicked view's tag.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDMenuItem;

final class ItemButtonClickListener implements View.OnClickListener {
	private Feedback feedback;
	ItemButtonClickListener(Feedback feedback)
	{
		this.feedback=feedback;
	}
	/**
	 * The tag must be an Integer index into feedback.menuItems. A missing tag or one of another
	 * type fails the unboxing cast.
	 */
	public void onClick(View v) {
		((GDMenuItem) feedback.menuItems.get((Integer)(v.getTag()))).onItemClick();
	}

}
