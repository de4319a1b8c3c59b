/*
 * Base for shortcut commands: callers set a Context first, then execute runs the command using it.
 */
package com.autonavi.xmgd.shortcut;

import android.content.Context;

public abstract class ShortcutAction {

	public abstract void execute();
	
	protected Context context;
	
	public final void setContext(Context context) {
		this.context = context;
	}
}
