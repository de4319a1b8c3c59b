package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class MenuDialogClickListener implements DialogInterface.OnClickListener {
    private MainMenu menu;

    MenuDialogClickListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Leave the program after the exit dialog is confirmed.
        MainMenu.exitApp(this.menu);
    }
}
