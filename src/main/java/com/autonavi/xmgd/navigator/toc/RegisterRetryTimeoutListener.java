/*
 * On a dialog click, sets the Register's result state to 10, matching the other retry listeners
 * and the cancelled-upload state.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterRetryTimeoutListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterRetryTimeoutListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.setResultState(10);
    }
}
