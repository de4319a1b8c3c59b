/*
 * On a dialog click, calls the registrar's stopListening to drop it from HTTPService, and leaves
 * the Register activity open.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterUnregisterClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterUnregisterClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.registrar.stopListening();
    }
}
