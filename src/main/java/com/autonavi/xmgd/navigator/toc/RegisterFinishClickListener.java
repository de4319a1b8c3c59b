/*
 * On a dialog click, only finishes the Register activity; it neither stops the registrar's
 * listening nor exits the app.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterFinishClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterFinishClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.finish();
    }
}
