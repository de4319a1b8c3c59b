/*
 * Feedback menu entry that shows the Feedback activity's dialog 0 when tapped.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;

final class ServiceCenterItem extends GDMenuItem {

	private Feedback feedback;
	ServiceCenterItem(Feedback feedback,String title) {
		super(title);
		this.feedback=feedback;
	}

	@Override
	public void onItemClick() {
		feedback.showDialog(0);

	}

}
