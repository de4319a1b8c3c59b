/*
 * When the keyboard's Done action fires, passes the serial field's text to the registrar's
 * requestInstallCode and reports the event handled. Any other action returns false, so default
 * handling proceeds.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterActivationEditorListener implements TextView.OnEditorActionListener {
    private Register register;

    RegisterActivationEditorListener(Register register) {
        this.register = register;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        if (arg1 == EditorInfo.IME_ACTION_DONE) {
            register.registrar.requestInstallCode(register.serialEdit.getText().toString());
            return true;
        }
        return false;
    }
}
