/*
 * Dialog click listener with an empty handler; the UserData given to its constructor is ignored
 * and nothing is kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class UserDataNoOpDialogListener2 implements DialogInterface.OnClickListener {

    UserDataNoOpDialogListener2(UserData owner) {
        // DO NOTHING
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // DO NOTHING
    }

}
