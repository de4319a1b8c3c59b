/*
 * Cancel handler for the owner's dialog 1: it closes that dialog, then asks the shared HTTPService
 * to cancel the request in owner.queryRequestId.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;

import com.autonavi.xmgd.networkapp.HTTPService;

final class UserDataCancelSecondListener implements View.OnClickListener {

    private UserData owner;

    UserDataCancelSecondListener(UserData owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissDialog(1);
        HTTPService.getService().cancelRequest(owner.queryRequestId);
    }

}
