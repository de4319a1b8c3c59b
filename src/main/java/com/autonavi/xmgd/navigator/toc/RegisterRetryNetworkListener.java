/*
 * Dialog click handler that sets the Register's result state to 10, the same effect as the other
 * two retry listeners.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterRetryNetworkListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterRetryNetworkListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.setResultState(10);
    }
}
