/*
 * Dialog button handler with an empty body, for buttons that should only close the dialog.
 */
package com.autonavi.xmgd.mynavigate;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    NoOpDialogListener(MyNavigate navigate) {}

    public final void onClick(DialogInterface dialog, int i) {
        
    }
}
