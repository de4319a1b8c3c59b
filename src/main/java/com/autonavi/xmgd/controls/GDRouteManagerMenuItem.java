/*
 * Adds a description to a menu item, kept both as a string and as an int id; the two are stored
 * separately and neither setter changes the other.
 */
package com.autonavi.xmgd.controls;

public abstract class GDRouteManagerMenuItem extends GDMenuItem {

	public GDRouteManagerMenuItem(String title) {
		super(title);
	}

	private String descript;
	private int descriptid;

	public String getDescript() {
		return descript;
	}

	public int getDescriptId() {
		return descriptid;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setDescriptId(int id) {
		this.descriptid = id;
	}

}
