/*
 * On the keyboard's Done action, hands the serial field's text to the registrar's activate call
 * and consumes the event. Other editor actions return false and are left to default handling.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterActiveCodeEditorListener implements TextView.OnEditorActionListener {
    private Register register;

    RegisterActiveCodeEditorListener(Register register) {
        this.register = register;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
        if (arg1 == EditorInfo.IME_ACTION_DONE) {
            register.registrar.activate(register.serialEdit.getText().toString());
            return true;
        }
        return false;
    }
}
