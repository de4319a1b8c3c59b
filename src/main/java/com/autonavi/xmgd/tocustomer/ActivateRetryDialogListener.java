/*
 * Dialog button listener that sends the activation screen back to its authentication step,
 * whichever button was pressed.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.DialogInterface;

/**
 * 重新开始激活
 */
final class ActivateRetryDialogListener implements DialogInterface.OnClickListener {
    private ActivateNavigation navigation;
    ActivateRetryDialogListener(ActivateNavigation activity) {
        this.navigation = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Delegates to a static helper on ActivateNavigation, passing the activity captured at
        // construction.
        ActivateNavigation.returnToAuthentication(navigation);
    }
}
