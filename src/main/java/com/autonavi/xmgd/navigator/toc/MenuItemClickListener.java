/*
 * Forwards a list row tap to the GDMenuItem at the same position in MainMenu.menuItems, the list
 * MainMenuAdapter shows.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.controls.GDMenuItem;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private MainMenu menu;

    MenuItemClickListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((GDMenuItem) this.menu.menuItems.get(position)).onItemClick();
    }
}
