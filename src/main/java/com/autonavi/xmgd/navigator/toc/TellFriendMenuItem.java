/*
 * A main-menu item that sends the recommendation text as plain text through the system chooser,
 * titled with the item's own title.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Intent;

import com.autonavi.xmgd.controls.GDMenuItem;
import com.autonavi.xmgd.middleware.utility.Tool;

final class TellFriendMenuItem extends GDMenuItem {
    private MainMenu menu;

    /**
     * menu serves both as the context that resolves the text and as the activity that starts the
     * chooser.
     */
    TellFriendMenuItem(MainMenu menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override // com.autonavi.xmgd.controls.GDMenuItem
    public final void onItemClick() {
        // Hands the recommendation text to whichever program the user picks to send it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Tool.getString(this.menu, R.string.tellFriendText));
        this.menu.startActivity(Intent.createChooser(intent, getTitle()));
    }
}
