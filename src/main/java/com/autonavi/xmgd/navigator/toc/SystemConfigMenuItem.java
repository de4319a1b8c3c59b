/*
 * Menu entry that opens the SystemConfig screen, records it on the shared HistoryStack and
 * finishes the menu.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.controls.HistoryStack;

final class SystemConfigMenuItem extends GDMenuItem {
    private MainMenu menu;

    SystemConfigMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        this.menu.startActivity(new Intent(this.menu, (Class<?>) SystemConfig.class));
        HistoryStack.getObject().push(SystemConfig.class.getName());
        // Finishing the menu keeps it off the activity back stack, so leaving SystemConfig depends
        // on the HistoryStack entry pushed above.
        this.menu.finish();
    }
}
