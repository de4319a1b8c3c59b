/*
 * Menu entry that displays only its title, because its tap handler does nothing.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;

final class EmptyMenuItem extends GDMenuItem {
    EmptyMenuItem(MainMenu menu, String title) {
        super(title);
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
    }
}
