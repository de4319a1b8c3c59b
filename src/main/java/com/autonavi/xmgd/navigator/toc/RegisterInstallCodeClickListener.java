/*
 * Dialog button handler that reads the serial field's text and passes it to the registrar's
 * requestInstallCode, which derives an install code and uploads it.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

final class RegisterInstallCodeClickListener implements DialogInterface.OnClickListener {
    private Register register;

    RegisterInstallCodeClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dlg, int whichButton) {
        register.registrar.requestInstallCode(register.serialEdit.getText().toString());
    }
}
