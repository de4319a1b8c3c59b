/*
 * Dialog click handler with the same effect as the exit listener: finishes the Register activity,
 * then passes it to Register.exitApp.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterDismissFinishListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterDismissFinishListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.finish();
        Register.exitApp(register);
    }
}
