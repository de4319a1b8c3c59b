/*
 * Menu entry that opens the configured help website in whatever app handles VIEW for that URI.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDMenuItem;

final class WebsiteMenuItem extends GDMenuItem {
    private MainMenu menu;

    WebsiteMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.helpWebSite));
            // When no installed app can handle the URI, the ActivityNotFoundException is swallowed
            // and the tap does nothing.
            this.menu.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
