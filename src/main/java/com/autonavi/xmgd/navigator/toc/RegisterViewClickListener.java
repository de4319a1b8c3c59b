/*
 * Passes each view click, with its owning Register, to the static Register.handleClick; no
 * handling happens here.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RegisterViewClickListener implements View.OnClickListener {
    private Register register;

    RegisterViewClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View v) {
        Register.handleClick(register, v);
    }
}
