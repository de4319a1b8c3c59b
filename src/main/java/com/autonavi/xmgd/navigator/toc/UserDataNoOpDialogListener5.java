/*
 * Dialog click listener whose click handler is empty; the UserData passed in at construction is
 * not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UserDataNoOpDialogListener5 implements DialogInterface.OnClickListener {

    UserDataNoOpDialogListener5(UserData owner) {
        // DO NOTHING
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }

}
