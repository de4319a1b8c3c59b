/*
 * Base menu item whose subclasses supply a secondary title and a car-mode click handler.
 */
package com.autonavi.xmgd.controls;

public abstract class GDSystemConfigMenuItem extends GDMenuItem {

	public GDSystemConfigMenuItem() {
	}

	public GDSystemConfigMenuItem(String name) {
		super(name);
	}

	public abstract String getSecondTitle();

	public abstract void onItemClickInCarMode();

}
