/*
 * One editable URL entry row, holding a key, a display label and its current value.
 */
package com.autonavi.xmgd.navigator.toc;

final class CheatsUrlItem {
	String key;
	String label;
	String value;

	public CheatsUrlItem(Demo demo, String s, String s1, String s2) {
		key = s;
		label = s1;
		value = s2;
	}
}
