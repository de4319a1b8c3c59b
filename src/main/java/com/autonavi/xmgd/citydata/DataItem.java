/*
 * Serializable tree node holding a data item's flags, size, path and a list of child DataItems.
 * clone returns a deep copy built by recursing through the children.
 */
package com.autonavi.xmgd.citydata;

import java.io.Serializable;
import java.util.ArrayList;

public final class DataItem implements Serializable {
	public int order;
	public String title;
	public long size;
	public String path;
	public boolean checkable;
	public boolean installed;
	public boolean updated;
	public boolean hidden;
	public boolean checked;
	public boolean enabled;
	public long modifiedTime;
	public ArrayList children;
	
	
	/**
	 * Each child must be a DataItem or the cast throws. modifiedTime is not copied, so the copy
	 * holds 0. The copy always gets its own children list, which is empty when this node's list is
	 * null or empty.
	 */
	private DataItem copyItem() {
		DataItem di = new DataItem();
		di.order = this.order;
		if (this.title != null) {
			di.title = this.title.substring(0);
		}
		di.size = this.size;
		if (this.path != null) {
			di.path = this.path.substring(0);
		}
		di.checkable = this.checkable;
		di.installed = this.installed;
		di.updated = this.updated;
		di.hidden = this.hidden;
		di.checked = this.checked;
		di.enabled = this.enabled;
		
		di.children = new ArrayList();
		if (this.children != null && this.children.size() > 0) {
			int sz = this.children.size();
			for (int i = 0; i < sz; i++) {
				DataItem curr = (DataItem)this.children.get(i);
				di.children.add(curr.copyItem());
			}
		}
		
		return  di;
	}
	
	@Override
	public final Object clone() {
		return copyItem();
	}
}
