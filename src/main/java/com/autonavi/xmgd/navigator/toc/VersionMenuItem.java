/*
 * Menu entry that opens the Version screen, records it on the shared HistoryStack and finishes the
 * menu.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class VersionMenuItem extends GDMenuItem {
    private MainMenu menu;

    VersionMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        this.menu.startActivity(new Intent(this.menu, (Class<?>) Version.class));
        HistoryStack.getObject().push(Version.class.getName());
        // The menu finishes after the push, so going back from Version goes through HistoryStack
        // and not this activity.
        this.menu.finish();
    }
}
