/*
 * Sorts plugin wrappers by mTop, lowest first, and then by label. The raw compare casts both
 * arguments and calls compareWrappers.
 */
package com.autonavi.xmgd.middleware.plugin;

import java.util.Comparator;

class PluginWrapperComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareWrappers((PluginWrapper)o1, (PluginWrapper)o2);
	}
	
	public int compareWrappers(PluginWrapper o1, PluginWrapper o2) {
		int ret;
		if(o1.mTop<o2.mTop) ret = -1;
		else if(o1.mTop>o2.mTop) ret = 1;
		else {
			try {
				ret =  o1.label.compareTo(o2.label);
			} catch(NullPointerException e) {
				ret = 1;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
}
