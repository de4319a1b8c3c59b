/*
 * Menu entry that starts the SoftUpdate screen with an update request flag, or shows a dialog on
 * old platforms.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.tocustomer.DeviceInfoUtil;

final class SoftUpdateMenuItem extends GDMenuItem {
    private MainMenu menu;

    SoftUpdateMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        // On API level 8 or lower, dialog 3 is shown and SoftUpdate is never started.
        if (Build.VERSION.SDK_INT <= 8) {
            this.menu.showDialog(3);
            return;
        }
        MainMenu mainMenu = this.menu;
        DeviceInfoUtil.getVersion();
        Intent intent = new Intent(this.menu, (Class<?>) SoftUpdate.class);
        Bundle bundle = new Bundle();
        // needUpdateRequest is true, and it reaches SoftUpdate inside the Bundle stored under the
        // "bundle" extra.
        bundle.putBoolean("needUpdateRequest", true);
        intent.putExtra("bundle", bundle);
        this.menu.startActivity(intent);
    }
}
