/*
 * Holds the Map it was built with and acts only when the button is clicked.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

/**
 * The authorisation has expired: the dialog closes and the program exits.
 */
final class AuthExpiredOkListener implements DialogInterface.OnClickListener {
    private Map map;

    AuthExpiredOkListener(Map map) {
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before exitApp runs.
        dialog.dismiss();
        this.map.exitApp();
    }
}
