/*
 * Dialog button handler that tears down the App singleton and then finishes the Logo activity,
 * whichever button was pressed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.middleware.app.App;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private Logo logo;

    ExitDialogListener(Logo logo) {
        this.logo = logo;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        App.getApp().destroy();
        this.logo.finish();
    }
}
