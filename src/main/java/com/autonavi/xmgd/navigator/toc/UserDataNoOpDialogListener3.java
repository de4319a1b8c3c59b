/*
 * Dialog click listener that performs no action on click; its constructor ignores the UserData it
 * receives.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UserDataNoOpDialogListener3 implements DialogInterface.OnClickListener {

    UserDataNoOpDialogListener3(UserData owner) {
        // DO NOTHING
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }

}
