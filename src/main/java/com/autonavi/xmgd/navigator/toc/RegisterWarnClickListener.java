/*
 * On a dialog click, starts the Warn activity with an explicit intent built from the Register
 * context, then finishes Register so that it is not left beneath the new screen.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterWarnClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterWarnClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dlg, int whichButton) {
        Intent intent = new Intent(register, Warn.class);
        register.startActivity(intent);
        register.finish();
    }
}
