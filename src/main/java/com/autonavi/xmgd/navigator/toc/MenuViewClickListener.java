/*
 * Runs the GDMenuItem whose index is held in the clicked view's tag, which must be an Integer
 * inside menuItems.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.controls.GDMenuItem;

final class MenuViewClickListener implements View.OnClickListener {
    private MainMenu menu;

    MenuViewClickListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ((GDMenuItem) this.menu.menuItems.get(((Integer) v.getTag()).intValue())).onItemClick();
    }
}
