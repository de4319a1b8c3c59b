/*
 * On a dialog click, finishes the Register activity and then passes it to Register.exitApp, in
 * that order.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterDismissExitListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterDismissExitListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.finish();
        Register.exitApp(register);
    }
}
