/*
 * Forwards each view click, together with the owning Register, to the static Register.handleClick,
 * adding no logic of its own.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

final class RegisterAltViewClickListener implements View.OnClickListener {
    private Register register;

    RegisterAltViewClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View v) {
        Register.handleClick(register, v);
    }
}
