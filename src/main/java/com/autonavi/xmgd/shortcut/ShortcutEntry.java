/*
 * Holds one registry record: a title string resource and the ShortcutAction subclass to
 * instantiate for it.
 */
package com.autonavi.xmgd.shortcut;

public final class ShortcutEntry {

	int titleRes;
	@SuppressWarnings("unchecked")
	Class actionClass;
	
	ShortcutEntry(final int id, final int titleRes, final Class actionClass) {
		super();
		this.titleRes = 0;
		this.actionClass = null;
		
		this.titleRes = titleRes;
		this.actionClass = actionClass;
	}
}
