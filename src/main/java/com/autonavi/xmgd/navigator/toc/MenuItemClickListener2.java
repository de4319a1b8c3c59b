/*
 * Forwards a tap on a list row to the menu item at the same position in the owner's menuItems.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDSystemConfigMenuItem;

/**
 * listener for system configuration list item click event
 */
final class MenuItemClickListener2 implements AdapterView.OnItemClickListener {

	private SystemConfig owner;

	MenuItemClickListener2(SystemConfig owner) {

		this.owner = owner;
	}

	/**
	 * The list positions must line up with menuItems order, or the wrong item handles the tap.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		((GDSystemConfigMenuItem) owner.menuItems.get(position)).onItemClick();
	}
}
