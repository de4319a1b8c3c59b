/*
 * Dialog button listener that does nothing, so the dialog simply closes, and it does not keep the
 * MainMenu it is given.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(MainMenu mainMenu) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
