/*
 * Menu entry that opens the DataUpdate screen or shows a dialog, depending on the configured data
 * update mode.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDMenuItem;

final class DataUpdateMenuItem extends GDMenuItem {
    private MainMenu menu;

    DataUpdateMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        // Only modes 0 and 1 start DataUpdate directly; any other value shows MainMenu dialog 1
        // instead.
        if (AppConfig.dataUpdateMode == 0 || AppConfig.dataUpdateMode == 1) {
            this.menu.startActivity(new Intent(this.menu, (Class<?>) DataUpdate.class));
        } else {
            this.menu.showDialog(1);
        }
    }
}
