/*
 * Dialog click listener with no click behaviour; the UserData handed to the constructor is
 * discarded rather than stored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UserDataNoOpDialogListener4 implements DialogInterface.OnClickListener {

    UserDataNoOpDialogListener4(UserData owner) {
        // DO NOTHING
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }

}
