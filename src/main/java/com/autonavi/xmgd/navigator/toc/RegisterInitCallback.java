/*
 * Resource-initialisation callback for App: once resources finish loading, asks the Register
 * activity to set up its view sizes.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.middleware.app.App;

final class RegisterInitCallback implements App.IInitResource {
    private Register register;

    RegisterInitCallback(Register register) {
        this.register = register;
    }

    @Override
    public void onInitResourceFinish() {
        register.setupViewSizes();
    }
}
