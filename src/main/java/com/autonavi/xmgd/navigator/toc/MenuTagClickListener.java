/*
 * Car-mode tap handler: the clicked view's tag gives the index into menuItems.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/**
 * listener for system configuration list item click event
 */
final class MenuTagClickListener implements View.OnClickListener {
	private SystemConfig owner;

	MenuTagClickListener(SystemConfig owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be an Integer row index; a null tag fails on unboxing.
		int tag = (Integer) v.getTag();
		((GDSystemConfigMenuItem) owner.menuItems.get(tag)).onItemClickInCarMode();
	}
}
