/*
 * Shortcut action that opens the Map activity with the whole-view action and a SHORTCUT data URI.
 */
package com.autonavi.xmgd.shortcut;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.navigator.toc.Map;

public class WholeViewAction extends ShortcutAction {

	@Override
	public final void execute() {
		Intent intent = new Intent();
        // context comes from setContext, which must be called before execute.
        intent.setClass(context, Map.class);
        intent.setAction("com.autonavi.xmgd.toc.action.wholeView");
        // The new-task flag lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("SHORTCUT"));
        context.startActivity(intent);
	}
}
