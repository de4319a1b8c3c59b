/*
 * Holds a menu entry's display data and leaves the action to subclasses: they must supply
 * onItemClick, while onItemLongClick does nothing unless overridden. Every field is a plain value
 * with no checks. An entry starts enabled, with tag 0 and no title or icon, until the setters fill
 * it in.
 */
package com.autonavi.xmgd.controls;

import android.graphics.Bitmap;

/**
 * One entry of a menu, list or car-mode grid: a title, an icon and the action run when it is
 * chosen. The tag tells entries of one list apart.
 */
public abstract class GDMenuItem {

	private String title;
	private int titleId;
	private Bitmap icon;
	private int tag;
	private boolean enabled = true;

	public GDMenuItem() {
	}

	public GDMenuItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The string resource the title was read from. */
	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/** Whether the entry can be chosen now (e.g. route items without a route). */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract void onItemClick();

	public void onItemLongClick() {
	}
}
