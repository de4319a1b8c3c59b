/*
 * Menu entry whose tap asks the owning MainMenu to show its dialog with id 0.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;

final class DialogMenuItem extends GDMenuItem {
    private MainMenu menu;

    DialogMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        this.menu.showDialog(0);
    }
}
