/*
 * On a dialog click, sets the Register's result state to 10, the same value a cancelled upload
 * reports.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterRetryClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterRetryClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.setResultState(10);
    }
}
