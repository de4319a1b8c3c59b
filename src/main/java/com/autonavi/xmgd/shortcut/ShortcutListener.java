/*
 * Callback that receives the registry id of the shortcut a user picked.
 */
package com.autonavi.xmgd.shortcut;

public interface ShortcutListener {
	
	public void onShortcutSelected(final int id);
	
}
