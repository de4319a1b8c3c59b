/*
 * Menu entry whose tap only shows a fixed toast text and opens no screen. The MainMenu passed to
 * the constructor is not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.app.App;

final class DevelopingMenuItemA extends GDMenuItem {
    DevelopingMenuItemA(MainMenu menu, String title) {
        super(title);
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        App.getApp().showToast("开发中...");
    }
}
