/*
 * When the dialog is cancelled, asks the shared HTTPService to cancel its current request; the
 * Register passed to the constructor is not kept.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.DialogInterface;

import com.autonavi.xmgd.networkapp.HTTPService;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {
    RegisterCancelListener(Register register) { }

    @Override
    public void onCancel(DialogInterface arg0) {
        HTTPService.getService().cancelCurrentRequest();
    }
}
