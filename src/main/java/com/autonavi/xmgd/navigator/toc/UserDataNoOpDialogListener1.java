/*
 * Dialog click listener whose handler does nothing; the UserData passed to its constructor is
 * never stored or used.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UserDataNoOpDialogListener1 implements DialogInterface.OnClickListener {

    UserDataNoOpDialogListener1(UserData owner) {
        // DO NOTHING
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }

}
