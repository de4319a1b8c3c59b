/*
 * Dialog button handler that sends the serial field's current text to the registrar's activate
 * call, whatever button index is passed.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterActiveCodeClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterActiveCodeClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        register.registrar.activate(register.serialEdit.getText().toString());
    }
}
