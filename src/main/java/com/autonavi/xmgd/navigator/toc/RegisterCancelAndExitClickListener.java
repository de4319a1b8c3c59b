/*
 * On a dialog click, first calls the registrar's stopListening, which unregisters it from
 * HTTPService, then finishes the Register activity.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterCancelAndExitClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterCancelAndExitClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.registrar.stopListening();
        register.finish();
    }
}
